package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * Represents a primitive ASN.1 value backed by a byte array. Its length, encoding, equality, hash
 * and text form all come from those bytes.
 */
public final class OctetStringValue extends Asn1Primitive {
	public byte[] bytes;

	@Override
	public final int encodedLength() {
		int l = this.bytes.length;
		// One extra byte, plus the size VarIntUtil gives for the length, plus the content. For 5
		// bytes this is sizeOf(5) + 1 + 5.
		return VarIntUtil.sizeOf(l) + 1 + l;
	}

	@Override
	public final void writeTo(OutputWriter writer, boolean pending) throws IOException {
		writer.writeBytes(this.bytes, 20, pending);
	}

	@Override
	public final boolean isConstructed() {
		return false;
	}

	@Override
	public final boolean isEqualTo(Asn1Primitive other) {
		if (!(other instanceof OctetStringValue))
			return false;
		// Compares content element by element, so two distinct arrays with the same bytes are
		// equal.
		return Arrays.equals(this.bytes, ((OctetStringValue) other).bytes);
	}

	@Override
	public final int hashCode() {
		return ByteUtils.hashBytes(this.bytes);
	}

	@Override
	public final String toString() {
		return BytesFormatter.format(this.bytes);
	}
}
