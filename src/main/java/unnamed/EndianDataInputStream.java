/*
 * Reads DataInput values from any InputStream or byte array, decodes multi-byte integers in the
 * byte order held in the public byteOrder field (big-endian by default), and keeps a running count
 * of consumed bytes in position. Every read and skip goes through a single wrapped
 * DataInputStream. readShort, readUnsignedShort, readInt and readLong build their values from
 * single bytes according to byteOrder, and readFloat and readDouble follow it through them;
 * readChar, readBoolean, readUnsignedByte and the readUTF length prefix are decoded by
 * DataInputStream and stay big-endian. Mark, reset and skipBytes throw, and skipFully is the
 * supported way to skip. Several methods rethrow checked exceptions without declaring them.
 */
package unnamed;

import j$.io.DesugarInputStream;
import j$.io.InputStreamRetargetInterface;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteOrder;

public class EndianDataInputStream extends InputStream implements DataInput, InputStreamRetargetInterface {
	public static final ByteOrder LITTLE_ENDIAN_ORDER = ByteOrder.LITTLE_ENDIAN;
	public static final ByteOrder big_endian_order = ByteOrder.BIG_ENDIAN;
	/**
	 * Read by each hand-decoded method and compared by reference; a value other than the two
	 * constants sends those reads to FileChannelProvider.fail.
	 */
	public ByteOrder byteOrder;
	public final DataInputStream input;
	/**
	 * Scratch buffer for skipFully, allocated at 8192 bytes on first need and reused afterwards.
	 */
	public byte[] skipBuffer;
	/**
	 * Bytes consumed through this object; most methods add to it before reading, so it also grows
	 * when a read then fails.
	 */
	public int position;

	/**
	 * Wraps the stream big-endian with position 0, using the three-argument constructor.
	 */
	public EndianDataInputStream(InputStream inputStream) {
		this(inputStream, 0);
		ByteOrder bigEndian = ByteOrder.BIG_ENDIAN;
	}

	/**
	 * Reads from the given array held in memory, big-endian.
	 */
	public EndianDataInputStream(byte[] bytes) {
		this(new ByteArrayInputStream(bytes), 0);
		ByteOrder bigEndian = ByteOrder.BIG_ENDIAN;
	}

	public EndianDataInputStream(InputStream inputStream, int count) {
		super();
		byteOrder = big_endian_order;
		input = new DataInputStream(inputStream);
		input.mark(0);
		position = 0;
		byteOrder = big_endian_order;
	}

	@Override
	public final int available() throws IOException {
		return this.input.available();
	}

	/**
	 * Skips exactly count bytes or fails. skip may return 0 before the end of the stream, so in
	 * that case up to 8192 bytes are read into skipBuffer instead, and a read returning -1 raises
	 * EOFException; for example, count 10000 with skip always returning 0 reads 8192 and then 1808
	 * bytes.
	 */
	public final void skipFully(int count) {
		try {
			int skipped = 0;
			while (skipped < count) {
				int remaining = count - skipped;
				int step = (int) this.input.skip((long) remaining);
				if (step <= 0) {
					int min;
					if (this.skipBuffer == null) {
						this.skipBuffer = new byte[8192];
					}
					min = Math.min(8192, remaining);
					step = this.input.read(this.skipBuffer, 0, min);
					if (step == -1) {
						throw new EOFException(StringFormatUtil.format(count, "Reached EOF while skipping ", " bytes."));
					}
				}
				skipped += step;
			}
			// position advances only after the whole count has been skipped, so an EOF partway
			// through leaves it unchanged.
			this.position = skipped + this.position;
		} catch (Throwable thrown) {
			// The IOException reaches the caller unchecked, even though this method declares none.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final void mark(int readLimit) {
		throw new UnsupportedOperationException("Mark is currently unsupported");
	}

	@Override
	public final int read() throws IOException {
		// Counted before the read, so position also grows when read returns -1 at the end of the
		// stream.
		this.position++;
		return this.input.read();
	}

	@Override
	public final boolean readBoolean() throws IOException {
		this.position++;
		return this.input.readBoolean();
	}

	@Override
	public final byte readByte() throws IOException {
		// Unlike read, the end of the stream is not returned as -1 but passed to
		// IllegalStateHelper.throwEof.
		this.position++;
		int read = this.input.read();
		if (read >= 0) {
			return (byte) read;
		}
		IllegalStateHelper.throwEof();
		return 0;
	}

	@Override
	public final char readChar() throws IOException {
		// Decoded by DataInputStream, so it is big-endian whatever byteOrder says.
		this.position = this.position + 2;
		return this.input.readChar();
	}

	@Override
	public final double readDouble() throws IOException {
		// Follows byteOrder because the bits come from readLong.
		return Double.longBitsToDouble(readLong());
	}

	@Override
	public final float readFloat() {
		// Follows byteOrder because the bits come from readInt.
		return Float.intBitsToFloat(readInt());
	}

	@Override
	public final void readFully(byte[] bytes) {
		try {
			// position grows by the full array length before reading, even if readFully then fails
			// at the end of the stream.
			this.position += bytes.length;
			this.input.readFully(bytes);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final void readFully(byte[] buffer, int off, int len) throws IOException {
		this.position += len;
		this.input.readFully(buffer, off, len);
	}

	@Override
	public final int readInt() {
		try {
			this.position = this.position + 4;
			InputStream inputStream = this.input;
			// All four bytes are read before any check; their OR is negative only when at least
			// one read returned -1, so a single test catches the end of the stream.
			int read = inputStream.read();
			int read2 = inputStream.read();
			int read3 = inputStream.read();
			int read4 = inputStream.read();
			if ((read | read2 | read3 | read4) >= 0) {
				ByteOrder byteOrder = this.byteOrder;
				if (byteOrder == LITTLE_ENDIAN_ORDER) {
					// Little-endian puts the first byte lowest: bytes 01 02 03 04 give 0x04030201.
					return (read4 << 24) + ((read3 << 16) + ((read2 << 8) + read));
				}
				if (byteOrder == big_endian_order) {
					// Big-endian puts the first byte highest: bytes 01 02 03 04 give 0x01020304.
					return (read << 24) + ((read2 << 16) + ((read3 << 8) + read4));
				}
				FileChannelProvider.fail(this.byteOrder, "Invalid byte order: ");
				return 0;
			}
			IllegalStateHelper.throwEof();
			return 0;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final String readLine() {
		return null;
	}

	@Override
	public final long readLong() throws IOException {
		this.position += 8;
		InputStream inputStream = this.input;
		int read = inputStream.read();
		int read2 = inputStream.read();
		int read3 = inputStream.read();
		int read4 = inputStream.read();
		int read5 = inputStream.read();
		int read6 = inputStream.read();
		int read7 = inputStream.read();
		int read8 = inputStream.read();
		// One sign test over all eight reads detects the end of the stream.
		if ((read | read2 | read3 | read4 | read5 | read6 | read7 | read8) >= 0) {
			ByteOrder byteOrder = this.byteOrder;
			if (byteOrder == LITTLE_ENDIAN_ORDER) {
				// Each byte is widened to long before shifting, because an int shift of 32 or more
				// wraps modulo 32 and would corrupt the high bytes.
				return ((long) read8 << 56) + ((long) read7 << 48) + ((long) read6 << 40) + ((long) read5 << 32) + ((long) read4 << 24) + ((long) read3 << 16) + ((long) read2 << 8) + ((long) read);
			}
			if (byteOrder == big_endian_order) {
				return ((long) read << 56) + ((long) read2 << 48) + ((long) read3 << 40) + ((long) read4 << 32) + ((long) read5 << 24) + ((long) read6 << 16) + ((long) read7 << 8) + ((long) read8);
			}
			FileChannelProvider.fail(this.byteOrder, "Invalid byte order: ");
			return 0;
		}
		IllegalStateHelper.throwEof();
		return 0;
	}

	@Override
	public final short readShort() {
		try {
			this.position = this.position + 2;
			InputStream inputStream = this.input;
			int read = inputStream.read();
			int read2 = inputStream.read();
			if ((read | read2) >= 0) {
				ByteOrder byteOrder = this.byteOrder;
				if (byteOrder == LITTLE_ENDIAN_ORDER) {
					return (short) ((read2 << 8) + read);
				}
				if (byteOrder == big_endian_order) {
					// The short cast makes results above 0x7FFF negative: bytes FF FE give -2
					// here, while readUnsignedShort gives 65534.
					return (short) ((read << 8) + read2);
				}
				FileChannelProvider.fail(this.byteOrder, "Invalid byte order: ");
				return 0;
			}
			IllegalStateHelper.throwEof();
			return 0;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final String readUTF() throws IOException {
		this.position += 2;
		// The length prefix is always read big-endian by DataInputStream. It is then written back
		// in front of the payload so DataInputStream.readUTF can parse a self-contained copy; a
		// length of 5 yields a 7-byte buffer, and position grows by 2 plus the length.
		int utfLength = this.input.readUnsignedShort();
		byte[] bytes = new byte[utfLength + 2];
		bytes[0] = (byte) (utfLength >> 8);
		bytes[1] = (byte) utfLength;
		this.position += utfLength;
		this.input.readFully(bytes, 2, utfLength);
		return DataInputStream.readUTF(new DataInputStream(new ByteArrayInputStream(bytes)));
	}

	@Override
	public final int readUnsignedByte() throws IOException {
		this.position++;
		return this.input.readUnsignedByte();
	}

	@Override
	public final int readUnsignedShort() {
		try {
			this.position = this.position + 2;
			InputStream inputStream = this.input;
			int read = inputStream.read();
			int read2 = inputStream.read();
			if ((read | read2) >= 0) {
				ByteOrder byteOrder = this.byteOrder;
				if (byteOrder == LITTLE_ENDIAN_ORDER) {
					return (read2 << 8) + read;
				}
				if (byteOrder == big_endian_order) {
					// The result stays in 0 to 65535; for example bytes 12 34 give 0x1234 here,
					// and give 0x3412 in little-endian order.
					return (read << 8) + read2;
				}
				FileChannelProvider.fail(this.byteOrder, "Invalid byte order: ");
				return 0;
			}
			IllegalStateHelper.throwEof();
			return 0;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final void reset() {
		throw new UnsupportedOperationException("Reset is currently unsupported");
	}

	@Override
	public final int skipBytes(int n) {
		throw new UnsupportedOperationException("skipBytes is currently unsupported");
	}

    @Override
    public long transferTo(OutputStream outputStream) throws IOException {
        // Delegated to the desugaring library's helper, which pulls the data through this stream's
        // own read methods.
        return DesugarInputStream.transferTo(this, outputStream);
    }

    @Override
    public final int read(byte[] buffer, int off, int len) throws IOException {
		// position grows by the count that read returns, which may be smaller than len.
		int read = this.input.read(buffer, off, len);
		this.position = this.position + read;
		return read;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as an unchecked type where this is called, so the cast is not checked at
		// runtime and the original throwable propagates unchanged; callers write throw before the
		// call only so the compiler sees the path end.
		throw (T) thrown;
	}
}
