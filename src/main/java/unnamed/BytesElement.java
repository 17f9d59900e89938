/*
 * An ASN.1 primitive value that holds a byte array and is written through the output writer with
 * tag value 25. Equality and hashing both use the array contents, and the constructor stores the
 * result of ByteUtils.cloneBytes.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class BytesElement extends Asn1Primitive {
    public final byte[] bytes;

    @Override
    public final boolean asn1Equals(Asn1Primitive other) {
        if (!(other instanceof BytesElement)) {
            return false;
        }
        return Arrays.equals(this.bytes, ((BytesElement) other).bytes);
    }

    @Override
    public final void encode(OutputWriter dst, boolean withTag) throws IOException {
        dst.writeEncoded(this.bytes, 25, withTag);
    }

    @Override
    public final int hashCode() {
        return ByteUtils.hashBytes(this.bytes);
    }

    @Override
    public final int encodedLength() {
        byte[] bytes = this.bytes;
        // Total size is one tag byte, plus the length field, plus the content. For example, 10
        // bytes gives 1 + lengthOfLength(10) + 10.
        return VarIntUtil.lengthOfLength(bytes.length) + 1 + bytes.length;
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    public BytesElement(byte[] bytes) {
        this.bytes = ByteUtils.cloneBytes(bytes);
    }
}
