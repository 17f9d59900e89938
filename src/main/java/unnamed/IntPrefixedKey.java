/*
 * Models a public key prefixed by a 32-bit int, whose binary form is four big-endian prefix bytes
 * followed by the key's own encoding. parse accepts an existing instance, a DataInputStream, a
 * byte array or any InputStream, funnelling arrays and streams into the DataInputStream branch;
 * getEncoded writes the prefix in the form readInt reads, and equality and hashing cover both
 * fields.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IntPrefixedKey extends BooleanBaseDelegate {

    public final PublicKeyData publicKey;
    public final int prefix;

    public IntPrefixedKey(int i, PublicKeyData publicKeyData) {
        super(false);
        this.prefix = i;
        this.publicKey = publicKeyData;
    }

    public static IntPrefixedKey parse(Object obj) throws IOException {
        if (obj instanceof IntPrefixedKey) {
            return (IntPrefixedKey) obj;
        }
        // Tested before the general InputStream case, so a DataInputStream is read in place from
        // its current position instead of being drained into a byte array first.
        if (obj instanceof DataInputStream) {
            return new IntPrefixedKey(((DataInputStream) obj).readInt(), PublicKeyData.parse(obj));
        }
        if (obj instanceof byte[]) {
            DataInputStream dataInputStream = null;
            try {
                dataInputStream = new DataInputStream(new ByteArrayInputStream((byte[]) obj));
                return parse(dataInputStream);
            } finally {
                if (dataInputStream != null) {
                    dataInputStream.close();
                }
            }
        }
        if (obj instanceof InputStream) {
            // Reads the whole stream into memory and re-enters parse with the resulting array.
            return parse(StreamUtils.readAll((InputStream) obj));
        }
        Checks.fail(ComposeHelpers.withPrefix(obj, "cannot parse "));
        return null;
    }

    @Override
    public final byte[] getEncoded() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i = this.prefix;
        // Big-endian, matching DataInputStream.readInt: prefix 258 is written as bytes 0, 0, 1, 2.
        byteArrayOutputStream.write((byte) (i >>> 24));
        byteArrayOutputStream.write((byte) (i >>> 16));
        byteArrayOutputStream.write((byte) (i >>> 8));
        byteArrayOutputStream.write((byte) i);
        byte[] encoded = this.publicKey.getEncoded();
        try {
            byteArrayOutputStream.write(encoded);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Failures.raise(e.getMessage(), e);
            return null;
        }
    }

    @Override
    public final int hashCode() {
        // Equal instances have equal prefixes and equal public keys, so this sum stays consistent
        // with equals.
        return this.publicKey.hashCode() + (this.prefix * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || IntPrefixedKey.class != obj.getClass()) {
            return false;
        }
        IntPrefixedKey intPrefixedKey = (IntPrefixedKey) obj;
        return this.prefix == intPrefixedKey.prefix && this.publicKey.equals(intPrefixedKey.publicKey);
    }
}
