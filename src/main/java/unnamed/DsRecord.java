/*
 * Holds one DNS resource-data record (algorithm, digest type, key tag, digest, signer name and
 * covered types) and renders it as wire bytes and as text. The constructor resolves a
 * HashAlgorithm from the algorithm byte and precomputes the type bitmap once. writeTo emits the
 * fixed fields, the length-prefixed digest and signer name, then that bitmap, while toString
 * prints the same fields space-separated.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

public final class DsRecord extends DnsRdata {

    /**
     * Keyed by the algorithm byte, and an unknown code yields null, which toString then prints as
     * "null".
     */
    public static final HashMap<Byte, HashAlgorithm> ALGORITHM_MAP = new HashMap<>();
    public final byte algorithm;
    public final HashAlgorithm digestAlgorithm;
    public final byte digestType;
    public final int keyTag;
    public final byte[] digest;
    public final byte[] signerName;
    public final ArrayList<DnsEntry> types;
    public final byte[] typeBitmap;

    public DsRecord(byte algorithm, byte digestType, int keyTag, byte[] digest, byte[] signerName, ArrayList<DnsEntry> types) {
        this.algorithm = algorithm;
        // referencing a constant makes sure HashAlgorithm is initialized before the lookup
        HashAlgorithm sha1 = HashAlgorithm.SHA1;
        this.digestAlgorithm = ALGORITHM_MAP.get(algorithm);
        this.digestType = digestType;
        this.keyTag = keyTag;
        this.digest = digest;
        this.signerName = signerName;
        this.types = types;
        this.typeBitmap = DnsUtil.toTypeBitmap(types);
    }

    /**
     * writeByte keeps only the low 8 bits and writeShort the low 16, so the length prefixes hold
     * only for arrays of at most 255 bytes, and the bitmap goes out with no prefix.
     */
    @Override public final void writeTo(DataOutputStream out) throws IOException {
        out.writeByte(algorithm);
        out.writeByte(digestType);
        out.writeShort(keyTag);
        final byte[] digest = this.digest;
        out.writeByte(digest.length);
        out.write(digest);
        final byte[] signerName = this.signerName;
        out.writeByte(signerName.length);
        out.write(signerName);
        out.write(typeBitmap);
    }

    @Override public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(digestAlgorithm).append(' ');
        sb.append(digestType).append(' ');
        sb.append(keyTag).append(' ');
        final byte[] digest = this.digest;
        // The digest is read as an unsigned number, so leading zero bytes vanish: bytes 0x00, 0x0A
        // print as "A", and an empty digest prints "-".
        sb.append(digest.length == 0 ? "-" : new BigInteger(1, digest).toString(16).toUpperCase()).append(' ');
        sb.append(ByteCodec.encode(signerName));
        final ArrayList<DnsEntry> types = this.types;
        for (int i = 0, size = types.size(); i < size; i++) {
            final DnsEntry entry = types.get(i);
            sb.append(' ').append(entry);
        }
        return sb.toString();
    }

}
