/*
 * Supplies bytes from one of two sources chosen by mode: an InputSource read through a fresh
 * buffered wrapper, or an HttpBody that is itself the stream. toByteSource reads everything into a
 * new object, and toByteSourceOrThrow turns any IOException into an unchecked CauseStateException
 * whose message has a fixed prefix.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** mode 0 reads from an InputSource, any other mode from an HttpBody */
public final class ByteSourceSupplier implements ByteSourceProvider {
    public final int mode;
    public Object source;

    @Override
    public final InputStream openStream() {
        switch (this.mode) {
            case 0: {
                // Each call makes a new wrapper around the same InputSource.
                return new BufferedInputStreamWrapper((InputSource) this.source);
            }
            default:
                return (HttpBody) this.source;
        }
    }

    @Override
    public final Asn1Primitive toByteSource() throws IOException {
        switch (this.mode) {
            case 0: {
                // The whole stream is read into memory before wrapping; it is not closed here.
                byte[] bytes = ByteStreams.readAll(this.openStream());
                return new BytesFromStream(bytes, null);
            }
            default:
                return new RawBytes(((HttpBody) this.source).toByteArray());
        }
    }

    @Override
    public final Asn1Primitive toByteSourceOrThrow() {
        switch (this.mode) {
            case 0: {
                try {
                    return this.toByteSource();
                } catch (IOException e) {
                    throw new CauseStateException(ExceptionMessages.appendMessage(e, new StringBuilder("IOException converting stream to byte array: ")), e);
                }
            }
            default:
                try {
                    return this.toByteSource();
                } catch (IOException e) {
                    throw new CauseStateException(ExceptionMessages.appendMessage(e, new StringBuilder("IOException converting stream to byte array: ")), e);
                }
        }
    }

    public ByteSourceSupplier(final InputSource stream) {
        this.mode = 0;
        this.source = stream;
    }

    public ByteSourceSupplier() {
        // source is left unset here and must be assigned before openStream or toByteSource is
        // called, which then treat it as an HttpBody.
        this.mode = 1;
    }

}
