/*
 * OutputStream that discards every byte while still rejecting null arrays and out-of-range slices.
 */
package unnamed;

import java.io.OutputStream;

import com.google.common.base.Preconditions;

public final class NullOutputStream extends OutputStream {
    @Override
    public final void write(int b) {
    }

    @Override
    public final String toString() {
        return "ByteStreams.nullOutputStream()";
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) {
        bytes.getClass();
        // offset and offset + length must lie within 0 to bytes.length, e.g. offset 2 with length
        // 5 on 4 bytes throws IndexOutOfBoundsException.
        Preconditions.checkPositionIndexes(offset, offset + length, bytes.length);
    }

    @Override
    public final void write(byte[] bytes) {
        bytes.getClass();
    }
}
