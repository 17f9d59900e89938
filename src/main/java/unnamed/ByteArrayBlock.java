/*
 * Holds a byte array and a position on top of BaseBuffer.
 */
package unnamed;

public final class ByteArrayBlock extends BaseBuffer {
	public int position;
	public byte[] bytes;

	public ByteArrayBlock(boolean flag) {
		super(flag);
	}
}
