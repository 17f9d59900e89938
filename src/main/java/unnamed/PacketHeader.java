/*
 * Mutable packet header with a fixed type, serialised by toBytes into a 32-byte array. The copy
 * constructor duplicates all four fields.
 */
package unnamed;

public abstract class PacketHeader {
    public int checksum;
    public int flags;
    public long timestamp;
    public final int type;

    public PacketHeader(final int type) {
        this.flags = 0;
        this.timestamp = 0L;
        this.checksum = 0;
        this.type = type;
    }

    public PacketHeader(final PacketHeader packetHeader) {
        super();
        this.type = packetHeader.type;
        this.timestamp = packetHeader.timestamp;
        this.flags = packetHeader.flags;
        this.checksum = packetHeader.checksum;
    }

    public byte[] toBytes() {
        // The layout puts type at offset 0, the 8-byte timestamp at 4, flags at 12 and checksum at
        // 28, leaving bytes 16 to 27 zero. writeLong takes the offset first, unlike writeInt.
        final byte[] array = new byte[32];
        ByteWriter.writeInt(this.type, 0, array);
        ByteWriter.writeLong(4, this.timestamp, array);
        ByteWriter.writeInt(this.flags, 12, array);
        ByteWriter.writeInt(this.checksum, 28, array);
        return array;
    }
}
