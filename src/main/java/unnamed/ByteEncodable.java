/*
 * Produces an object's encoded bytes by letting a subclass write its content into a DataOutput
 * over an in-memory buffer, then copying out the bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class ByteEncodable implements ASN1Marker {
    @Override // unnamed.ASN1Marker
    public byte[] getEncoded() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutput dataOutput = new DataOutput(byteArrayOutputStream);
        writeContent(dataOutput);
        // Closed before the buffer is read, so the returned array reflects a finished write.
        dataOutput.close();
        return byteArrayOutputStream.toByteArray();
    }

    public abstract void writeContent(DataOutput dataOutput) throws IOException;
}
