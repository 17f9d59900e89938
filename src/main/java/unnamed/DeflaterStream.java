/*
 * Compresses bytes written to a DataOutput with a default-level Deflater; nowrap selects raw
 * deflate without a zlib header.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public final class DeflaterStream
extends DeflaterOutputStream {
    public DeflaterStream(DataOutput dataOutput, boolean nowrap) {
        super(dataOutput, new Deflater(-1, nowrap));
    }

    @Override
    public void close() throws IOException {
        // Writes any remaining compressed data and frees the Deflater, but never closes
        // dataOutput.
        this.finish();
        this.def.end();
    }
}
