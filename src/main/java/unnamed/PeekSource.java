/*
 * Reads ahead from a buffered upstream source without consuming it. Bytes are copied out of the
 * upstream buffer from this source's own position, and the buffer is left in place. The source
 * remembers the buffer's head segment and that segment's pos, taken at creation or when data first
 * arrives. A later read fails if upstream consumption moved them. Timeouts are the upstream's.
 */
package unnamed;

public final class PeekSource implements ReadableSource {
    public final SegmentedBuffer buffer;
    public boolean closed;
    public BufferSegment expectedSegment;
    public int expectedSegmentPos;
    public long position;
    public final BufferedReadableSource upstream;

    public PeekSource(BufferedReadableSource bufferedSource) {
        this.upstream = bufferedSource;
        SegmentedBuffer upstreamBuffer = bufferedSource.getBuffer();
        this.buffer = upstreamBuffer;
        BufferSegment segment = upstreamBuffer.head;
        this.expectedSegment = segment;
        // -1 marks that the buffer was empty, so there was no segment to remember yet.
        this.expectedSegmentPos = segment != null ? segment.pos : -1;
    }

    @Override // unnamed.ReadableSource
    public final void close() {
        this.closed = true;
    }

    @Override // unnamed.ReadableSource
    public final long read(SegmentedBuffer sink, long byteCount) {
        sink.getClass();
        if (byteCount < 0) {
            IllegalStateHelper.throwIllegalArgument("byteCount < 0: " + byteCount);
            return 0L;
        }
        if (this.closed) {
            IllegalStateHelper.throwIllegalState("closed");
            return 0L;
        }
        BufferSegment segment = this.expectedSegment;
        // A different head segment or a moved pos means the upstream itself was read, so this
        // source's offsets would no longer point at the same bytes.
        if (segment != null && (segment != this.buffer.head || this.expectedSegmentPos != this.buffer.head.pos)) {
            IllegalStateHelper.throwIllegalState("Peek source is invalid because upstream source was used");
            return 0L;
        }
        // Zero-byte reads return here without asking upstream for data.
        if (byteCount == 0) {
            return 0L;
        }
        // Asks upstream to buffer at least one byte past position. A false answer means end of
        // data, which is reported as -1.
        if (!this.upstream.request(this.position + 1)) {
            return -1L;
        }
        if (this.expectedSegment == null && this.buffer.head != null) {
            this.expectedSegment = this.buffer.head;
            this.expectedSegmentPos = this.buffer.head.pos;
        }
        // For example, position 10, buffer size 14 and byteCount 100 copy 4 bytes and move
        // position to 14.
        long min = Math.min(byteCount, this.buffer.size - this.position);
        this.buffer.copyTo(this.position, sink, min);
        this.position += min;
        return min;
    }

    @Override // unnamed.ReadableSource
    public final ReadTimeout timeout() {
        return this.upstream.timeout();
    }
}
