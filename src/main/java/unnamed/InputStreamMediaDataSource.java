/*
 * Exposes a SourceStream to MediaDataSource readers and tracks the stream offset in position, so
 * sequential reads need no seek. getSize returns -1, which MediaDataSource treats as unknown
 * length. A failed read or an IOException sets position to -1, which forces a seek on the next
 * request.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamMediaDataSource extends MediaDataSource {

    public final SourceStream source;
    public long position = 0L;

    public InputStreamMediaDataSource(SourceStream source) {
        this.source = source;
    }

    @Override
    public void close() {
    }

    @Override
    public long getSize() {
        return -1L;
    }

    @Override
    public int readAt(long requestedPosition, byte[] buffer, int offset, int size) {
        final SourceStream source = this.source;

        InputStream stream = source.stream;

        if (size == 0) {
            return 0;
        }

        try {

            if (requestedPosition < 0L) {
                return -1;
            }

            // Seek only when the requested position is not the current one
            if (position != requestedPosition) {
                // Seeks when position is invalid or when the target lies before the end of what
                // available() reports from the current position. For example, position 100 with 50
                // available accepts targets below 150 and returns -1 for 150 or beyond.
                if (position < 0 || requestedPosition < position + stream.available()) {
                    source.seekTo(requestedPosition);
                    position = requestedPosition;
                } else {
                    return -1;
                }
            }

            //Reads up to len bytes of data from the input stream into an array of bytes
            int read = source.read(buffer, offset, size > stream.available() ? stream.available() : size);

            // The request was capped at available() bytes, so read can be smaller than size; a
            // negative result falls through to the end-of-data path.
            if (read >= 0) {
                position += read;
                return read;
            }

        } catch (IOException ignored) {
        }

        // Reached on a negative read or an IOException.
        position = -1L;

        return -1;
    }
}
