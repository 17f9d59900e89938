/*
 * An encodable value holding raw bytes. It compares by array content, writes the bytes with tag 12
 * through OutputWriter, and prints them as text through TextCodec.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class OctetStringValue2
extends ContentBytes {
    public final byte[] bytes;

    public OctetStringValue2(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean isSameValue(ContentBytes contentBytes) {
        boolean sameType = contentBytes instanceof OctetStringValue2;
        boolean result = false;
        // Any other ContentBytes type, including null, is never the same value.
        if (!sameType) return result;
        OctetStringValue2 other = (OctetStringValue2)contentBytes;
        return Arrays.equals(this.bytes, other.bytes);
    }

    @Override
    public boolean isNullValue() {
        return false;
    }

    @Override
    public void encodeTo(OutputWriter outputWriter, boolean withTag) throws IOException {
        outputWriter.writeEncoded(this.bytes, 12, withTag);
    }

    @Override
    public int encodedLength() {
        int length = this.bytes.length;
        // The size is a VarIntUtil length prefix plus one extra byte plus the content. For
        // example, 5 bytes give sizeOf(5) + 6.
        return VarIntUtil.sizeOf(length) + 1 + this.bytes.length;
    }

    @Override
    public String toString() {
        return TextCodec.fromBytes(this.bytes);
    }

    @Override
    public int hashCode() {
        return ByteUtils.hashOf(this.bytes);
    }
}
