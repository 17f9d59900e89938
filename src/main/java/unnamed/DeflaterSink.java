/*
 * Compresses the bytes written to it with a java.util.zip.Deflater and writes the output through a
 * buffered sink over the given Buffer. write feeds each source segment to the deflater and drains
 * the output at once through deflate. flush drains with a sync flush and then flushes the buffered
 * sink. close finishes the stream, ends the deflater and closes the sink, and it rethrows the
 * first failure among these steps.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.Deflater;

public final class DeflaterSink implements ByteSink
{
    public final Deflater deflater;
    public boolean closed;
    public final BufferedByteSink bufferedSink;

    public DeflaterSink(final Buffer sink, final Deflater deflater) {
        this.deflater = deflater;

        final BufferedByteSink bs = new BufferedByteSink(sink);
        this.bufferedSink = bs;
    }


    /**
     * Loops, filling the writable segment of the sink's buffer with deflater output. It stops only
     * when a call produces nothing and the deflater reports it needs more input. With syncFlush it
     * uses mode 2, Deflater.SYNC_FLUSH, so all pending input is flushed out.
     */
    public void deflate(final boolean syncFlush)
    {
        final BufferedByteSink sink = this.bufferedSink;

        final Buffer buffer = sink.buffer;

        for (; ; ) {
            final Segment s = buffer.writableSegment(1);

            final byte[] data = s.data;

            final int limit = s.limit;

            // Free room after limit in an 8192-byte segment array. For example, limit 8000 lets
            // the deflater write at most 192 bytes this round.
            final int len = 8192 - limit;

            int deflated;

            Deflater deflater = null;

            try {
                deflater = this.deflater;

                if (syncFlush) {
                    deflated = deflater.deflate(data, limit, len, 2);
                } else {
                    deflated = deflater.deflate(data, limit, len);
                }
            } catch (NullPointerException e) {
                throw sneakyThrow(new IOException("Deflater already closed", e));
            }

            // New output is committed by moving the segment limit and the buffer size together.
            // Then full segments are pushed downstream so the buffer does not grow without bound.
            if (deflated > 0) {
                s.limit += deflated;
                buffer.size += deflated;
                sink.emitCompleteSegments();
            } else if (deflater.needsInput()) {
                // If the segment taken for writing got no bytes, it is unlinked and recycled so no
                // empty segment stays in the buffer.
                if (s.pos == s.limit) {
                    buffer.head = s.pop();
                    SegmentPool.recycle(s);
                }

                return;
            }
        }
    }

    /**
     * Runs each step even if an earlier one threw, keeps only the first Throwable, and rethrows it
     * after closed is set. A second close therefore does nothing.
     */
    @Override
    public void close()
    {
        if (!this.closed) {
            Throwable deflaterThrowable = null;

            try {
                final Deflater deflater = this.deflater;
                // finish() followed by deflate(false) writes the remaining compressed data and the
                // stream trailer before the deflater is ended.
                deflater.finish();
                this.deflate(false);
            } catch (Throwable e) {
                deflaterThrowable = e;
            }

            Throwable deflaterThrowable2 = deflaterThrowable;

            try {
                // end() frees the native deflater; any later deflate then fails with the
                // IOException built in deflate.
                this.deflater.end();
            } catch (Throwable e) {
                if (deflaterThrowable2 == null) {
                    deflaterThrowable2 = e;
                }
            }

            final Throwable deflaterThrowable3 = deflaterThrowable2;

            try {
                this.bufferedSink.close();
            } catch (Throwable e) {
                if (deflaterThrowable3 == null) {
                    deflaterThrowable2 = e;
                }
            }

            // Set before rethrowing, so a failed close is not retried.
            this.closed = true;
            final Throwable deflaterThrowable4 = deflaterThrowable2;
            if (deflaterThrowable4 != null) {
                throw sneakyThrow(deflaterThrowable4);
            }
        }
    }

    @Override
    public void flush()
    {
        // A sync flush first, so all input written so far can be decoded downstream, then the
        // buffered bytes are flushed.
        this.deflate(true);
        this.bufferedSink.flush();
    }

    @Override
    public Timeout timeout()
    {
        // Uses the timeout of the sink under the buffered sink, not one of its own.
        return this.bufferedSink.sink.timeout();
    }

    @Override
    public String toString()
    {
        return "DeflaterSink(" + this.bufferedSink + ')';
    }



    /**
     * Takes byteCount bytes from the front of source, one head segment at a time. Each slice is
     * capped by the bytes still owed. Example: byteCount 10000 over a head with 8192 readable
     * bytes deflates 8192, then 1808 from the next segment.
     */
    @Override
    public void write(final Buffer source, long byteCount)
    {
        // Checks byteCount against source.size before any segment is touched.
        Checks.checkOffsetAndCount(source.size, 0L, byteCount);

        while (byteCount > 0L) {
            final Segment head = source.head;


            final int toDeflate = (int) Math.min(byteCount, head.limit - head.pos);
            this.deflater.setInput(head.data, head.pos, toDeflate);
            // Deflates right after setInput because the Deflater keeps a reference to the segment
            // array, and that segment may be recycled just below.
            this.deflate(false);
            source.size -= (long) toDeflate;
            head.pos += toDeflate;

            // A fully read head segment is unlinked and returned to the pool.
            if (head.pos == head.limit) {
                source.head = head.pop();
                SegmentPool.recycle(head);
            }

            byteCount -= (long) toDeflate;
        }

    }

    // 不宣告受檢例外地拋出例外
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
