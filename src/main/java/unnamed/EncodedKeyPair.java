/*
 * Pairs a key type with public and private key bytes and turns them into one byte array and back.
 * The encoding is a four-byte header ending in the type id, followed by both keys. parse accepts
 * an existing instance, a byte array, a DataInputStream or any InputStream; all except an instance
 * end up in the DataInputStream branch.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * <b>可序列化的密钥对類型</b>。
 */
public final class EncodedKeyPair implements ASN1Marker {
    public final KeyType algorithm;
    public final byte[] publicKey, privateKey;

    public EncodedKeyPair(final KeyType algorithm, final byte[] publicKey, final byte[] privateKey) {
        this.algorithm = algorithm;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }


    /**
     * Writes three zero bytes and then the id's low byte. parse reads this back as a big-endian
     * int that matches only for ids 0 to 255; for example, id 5 gives 00 00 00 05. An exception
     * while writing either key is reported, and null is returned.
     */
    @Override
    public byte[] getEncoded() {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        final int algorithmValue = this.algorithm.id;

        out.write(0);
        out.write(0);
        out.write(0);
        // The cast keeps only the low 8 bits, so id 256 would be written as 0.
        out.write((byte) algorithmValue);

        try {
            out.write(this.publicKey);
        } catch (Exception ex) {
            NotifyHelper.report(ex.getMessage(), ex);
            return null;
        }

        try {
            out.write(this.privateKey);
        } catch (Exception ex) {
            NotifyHelper.report(ex.getMessage(), ex);
            return null;
        }

        return out.toByteArray();
    }

    public static EncodedKeyPair parse(final Object obj) throws IOException {
        if (obj instanceof EncodedKeyPair) {
            final EncodedKeyPair v = (EncodedKeyPair) obj;
            return v;
        } else if (obj instanceof DataInputStream) {
            final DataInputStream dis = (DataInputStream) obj;
            // readInt takes four big-endian bytes as the type id looked up in BY_ID.
            final KeyType algorithm = (KeyType) KeyType.BY_ID.get(dis.readInt());

            final int b = algorithm.count;

            // The public key is always 32 bytes and the private key is count times 32; for
            // example, count 3 reads 96 bytes. readFully throws EOFException if fewer bytes
            // remain.
            final byte[] publicKey = new byte[32];
            dis.readFully(publicKey);

            final byte[] privateKey = new byte[b * 32];
            dis.readFully(privateKey);

            return new EncodedKeyPair(algorithm, publicKey, privateKey);
        } else if (obj instanceof byte[]) {
       DataInputStream stream = null;

            try {
                // The wrapping stream is closed in finally, whether parsing returns or throws.
                stream = new DataInputStream((InputStream) (new ByteArrayInputStream((byte[]) obj)));
                return parse(stream);
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }

        } else if (obj instanceof InputStream) {
            return parse(ByteStreams.toDataInputStream((InputStream) obj));
        } else {
            // Any other type, null included, is reported as invalid; null is returned if the
            // report call returns normally.
            UnexpectedEndHandler.reportInvalid(ComposeHelpers.prependString(obj, "cannot parse "));
        }


        return null;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (EncodedKeyPair.class != obj.getClass()) {
            return false;
        } else {
            final EncodedKeyPair other = (EncodedKeyPair) obj;
            // The algorithm is compared by identity and both keys by content, so equal bytes in
            // different arrays match.
            return this.algorithm == other.algorithm && Arrays.equals(this.publicKey, other.publicKey) && Arrays.equals(this.privateKey, other.privateKey);
        }
    }

    @Override
    public int hashCode() {
        // Combines the same three parts as equals with factor 31, so equal pairs always hash
        // alike.
        return 31 * (31 * this.algorithm.hashCode() + Arrays.hashCode(this.publicKey)) + Arrays.hashCode(this.privateKey);
    }
}
