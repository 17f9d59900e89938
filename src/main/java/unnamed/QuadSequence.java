/*
 * Writes four BigIntegerValue fields back to back into a DataOutput in field order. getEncoded
 * returns null instead of throwing when encoding hits an IOException.
 */
package unnamed;

import java.io.IOException;

public final class QuadSequence
extends ByteEncodable
implements EncodableSource {
    public BigIntegerValue first;
    public BigIntegerValue second;
    public BigIntegerValue third;
    public BigIntegerValue fourth;

    @Override
    public void writeContent(DataOutput dataOutput) throws IOException {
        // All four fields must be set before encoding, or this throws a NullPointerException.
        this.first.writeTo(dataOutput);
        this.second.writeTo(dataOutput);
        this.third.writeTo(dataOutput);
        this.fourth.writeTo(dataOutput);
    }

    @Override
    public byte[] getEncoded() {
        try {
            return super.getEncoded();
        }
        catch (IOException e) {
            return null;
        }
    }
}
