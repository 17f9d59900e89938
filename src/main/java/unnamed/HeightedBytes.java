/*
 * Pairs a byte array with an int height in a Serializable holder; the constructor keeps the given
 * array reference, while getValue returns what ByteArrays.copy produces from it.
 */
package unnamed;

import java.io.Serializable;

public final class HeightedBytes implements Serializable {
    private static final long serialVersionUID = 1;

    private final byte[] value;
    private final int height;

    public HeightedBytes(int height, byte[] value) {
        this.height = height;
        this.value = value;
    }

    public final int getHeight() {
        return this.height;
    }

    public final byte[] getValue() {
        return ByteArrays.copy(this.value);
    }
}
