/*
 * Record data kept as an opaque byte array; the constructor reads exactly maxLength bytes and
 * writeTo writes them back unchanged.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RawBytesField extends DnsRdata {
    public final byte[] data;

    public RawBytesField(int maxLength, DataInputStream reader) throws IOException {
        this.data = new byte[maxLength];
        // readFully throws EOFException if the stream ends before maxLength bytes are read.
        reader.readFully(data);
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        out.write(data);
    }
}
