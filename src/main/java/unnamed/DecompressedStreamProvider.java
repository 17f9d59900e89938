/*
 * Turns the compressed packet held in header into a readable InputStream by choosing a decoder
 * from the packet's algorithm number.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;

public final class DecompressedStreamProvider {

	public CompressedPacket header;

	/**
	 * header must be set before this call. Algorithm 0 returns the input as is, and 1 inflates raw
	 * deflate data (Inflater with nowrap true). Algorithm 2 uses the one-argument InflatingStream
	 * constructor, and 3 wraps the input in BlockDecompressStream. Any other number throws
	 * InvalidKeyException2 naming the value.
	 */
	public final InputStream openStream() throws InvalidKeyException2 {
		CompressedPacket hdr = this.header;
		int i = hdr.algorithm;
		DataInput2 inputStream = hdr.input;
		if (i == 0) {
			return inputStream;
		} else if (i == 1) {
			InflatingStream stream = new InflatingStream(inputStream, new Inflater(true));
			stream.finished = false;
			return stream;
		} else if (i == 2) {
			InflatingStream stream = new InflatingStream(inputStream);
			stream.finished = false;
			return stream;
		} else if (i == 3) {
			try {
				if (false) {
					throw (IOException) null;
				}
				return new BlockDecompressStream(inputStream);
			} catch (IOException th) {
				Checks.throwWrapped("I/O problem with stream: ", th);
				return null;
			}
		} else {
			throw new InvalidKeyException2("can't recognise compression algorithm: " + hdr.algorithm);
		}
	}

}
