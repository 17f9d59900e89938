/*
 * Declares a byte sink that is also a WritableByteChannel, backed by a Buffer it exposes. It
 * offers writes of strings, byte ranges, byte strings and integers in several widths and text
 * forms.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface BufferedByteSink
        extends ByteSink, WritableByteChannel {
    /**
     * Returns this sink's internal buffer.
     */
    Buffer buffer();

    BufferedByteSink writeUtf8(String ch);

    BufferedByteSink writeBytesRange(
            int source, int index, byte[] range
    );

    BufferedByteSink write(byte[] list);

    /**
     * This is the only write that returns a long instead of the sink, so it ends a call chain,
     * while every other write returns a BufferedByteSink that can be chained.
     */
    long writeAll(SearchSource pithinessProvider);

    BufferedByteSink writeByteString(ByteString byteString);

    BufferedByteSink writeStringRange(int i, int inputIndex, String input);

    BufferedByteSink writeInt(int length);

    BufferedByteSink writeByte(int length);

    BufferedByteSink writeShort(int length);

    BufferedByteSink writeHexadecimalLong(long index);

    BufferedByteSink writeDecimalLong(long v);

    BufferedByteSink emit();

    BufferedByteSink emitCompleteSegments();

    /**
     * Flushes the buffer.
     */
    @Override
    void flush();
}
