/*
 * Reads 16-bit fields from a table inside a ByteBuffer, returning 0 for columns past the vtable
 * size, and installs a default global factory on first construction.
 */
package unnamed;

import java.nio.ByteBuffer;

public class ByteBufferTable {
    public int tableOffset;
    public int vtableSize;
    public int bufferStart;
    public ByteBuffer buffer;

    public ByteBufferTable() {
        if (GlobalHolder.instance == null) {
            GlobalHolder.instance = new DefaultFactory();
        }
    }

    public final int getShortField(int column) {
        if (column < this.vtableSize) {
            return this.buffer.getShort(this.tableOffset + column);
        }
        return 0;
    }
}
