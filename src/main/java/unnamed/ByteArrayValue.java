/*
 * Stores whatever ByteUtils.copy returns for the given bytes, plus a name passed to NamedFlagBase
 * with its flag set to true.
 */
package unnamed;

public final class ByteArrayValue extends NamedFlagBase {
    public final byte[] data;

    public ByteArrayValue(byte[] bArr, String str) {
        super(true, str);
        data = ByteUtils.copy(bArr);
    }

}
