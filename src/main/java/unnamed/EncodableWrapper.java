/*
 * Encodes by delegating to value, which must be set first; getEncoded returns null instead of
 * throwing when encoding fails.
 */
package unnamed;

import java.io.IOException;

public final class EncodableWrapper extends ByteEncodable implements EncodableSource {

	public BigIntegerValue value;

	@Override
	public final void encode(EncodingOutput output) throws IOException {
		this.value.encode(output);
	}

	@Override
	public final byte[] getEncoded() {
		try {
			return super.getEncoded();
		} catch (IOException unused) {
			return null;
		}
	}
}
