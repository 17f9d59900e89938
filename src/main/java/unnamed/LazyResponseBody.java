/*
 * Defers reading an ASN.1 primitive from an input source. The stored count and flag are passed to
 * readPrimitive each time a primitive is asked for.
 */
package unnamed;

import java.io.IOException;

public final class LazyResponseBody implements ASN1Value, PrimitiveLoader {
    public final boolean shouldRetry;
    public final int retryCount;
    public final InputSource source;

    public LazyResponseBody(boolean z, int i, InputSource inputSource) {
        this.shouldRetry = z;
        this.retryCount = i;
        this.source = inputSource;
    }

    @Override
    public final Asn1Primitive loadPrimitive() throws IOException {
        return this.source.readPrimitive(this.retryCount, this.shouldRetry);
    }

    @Override
    public final Asn1Primitive toPrimitive() {
        // toPrimitive cannot declare IOException, so an IOException is rethrown as a
        // CauseStateException that carries its message.
        try {
            return loadPrimitive();
        } catch (IOException e) {
            throw new CauseStateException(e.getMessage());
        }
    }
}
