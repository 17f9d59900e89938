/*
 * Orders byte arrays lexicographically as unsigned bytes, comparing only from a fixed start index
 * onward; when one array is a prefix of the other from there, the shorter sorts first.
 */
package unnamed;

import java.util.Comparator;

public final class ByteArrayComparator implements Comparator {
    public final int offset;

    public ByteArrayComparator(int offset) {
        this.offset = offset;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        byte[] bArr = (byte[]) obj;
        byte[] bArr2 = (byte[]) obj2;
        for (int i = this.offset; i < bArr.length && i < bArr2.length; i++) {
            byte b = bArr[i];
            byte b2 = bArr2[i];
            if (b != b2) {
                // Masking with 0xff compares bytes as 0 to 255; e.g. -1 versus 1 gives 255 - 1 =
                // 254.
                return (b & 0xff) - (b2 & 0xff);
            }
        }
        int length = bArr.length;
        int length2 = bArr2.length;
        return length - length2;
    }
}
