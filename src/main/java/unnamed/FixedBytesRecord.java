/*
 * Message that serialises its raw data array through writePacket, passing the constants 12 and
 * true.
 */
package unnamed;

public final class FixedBytesRecord
    extends BaseMessage
{
    @Override
    public final void writeTo(PacketWriter out)
    {
        out.writePacket(data, 12, true);
    }

    public byte data[];
}
