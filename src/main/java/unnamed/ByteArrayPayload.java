/*
 * Message whose write step passes its public byte array to writeByteArray with the fixed arguments
 * 10 and true.
 */
package unnamed;

public final class ByteArrayPayload extends BaseMessage {

    public byte[] bytes;

    @Override
    public final void write(DataOutput dataOutput) {
        dataOutput.writeByteArray(this.bytes, 10, true);
    }
}
