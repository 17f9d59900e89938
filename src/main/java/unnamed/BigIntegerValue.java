/*
 * Serializes a non-negative BigInteger as a two-byte bit length, high byte first, followed by the
 * minimal unsigned big-endian magnitude; the stream constructor reverses this.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public final class BigIntegerValue extends ByteEncodable {

    /**
     * 内容。
     */
    public BigInteger value = null;

    public BigIntegerValue(BigInteger v) {
        if (v == null || v.signum() < 0) {
            IllegalStateHelper.throwIllegalArgument("value must not be null, or negative");
            throw null;
        }
        value = v;
    }

    public BigIntegerValue(final DataInput2 dataInput) {
        final int bitLength = dataInput.read() << 8 | dataInput.read();
        // Rounds bits up to whole bytes, so a bit length of 9 needs (9 + 7) / 8 = 2 bytes and a
        // bit length of 0 reads no bytes and yields zero.
        final int length = (bitLength + 7) / 8;
        final byte[] octets = new byte[length];
        dataInput.readFully(octets, 0, octets.length);
        value = new BigInteger(1, octets);
    }

    @Override
    public void writeContent(DataOutput output) throws IOException {
        final int bitLength = value.bitLength();
        output.write(bitLength >> 8);
        output.write(bitLength);

        final byte[] octets = value.toByteArray();
        // toByteArray adds a leading zero sign byte when the top bit is set, so 255 gives 00 FF
        // and only FF is written; for zero the single 00 is dropped and nothing is written.
        if (octets[0] == 0) {
            output.write(octets, 1, octets.length - 1);
            return;
        }

        output.write(octets, 0, octets.length);
    }
}
