/*
 * Discards whatever is written by skipping that many bytes in the source buffer; close and flush
 * do nothing and no timeout applies.
 */
package unnamed;

public final class NullSink implements ByteSink {
	@Override // unnamed.ByteSink
	public final void close() {
	}

	@Override // unnamed.ByteSink
	public final void flush() {
	}

	@Override // unnamed.ByteSink
	public final SinkTimeout timeout() {
		return SinkTimeout.NONE;
	}

	@Override // unnamed.ByteSink
	public final void write(DataBuffer buffer, long byteCount) {
		// A null buffer throws NullPointerException here.
		buffer.getClass();
		buffer.skip(byteCount);
	}
}
