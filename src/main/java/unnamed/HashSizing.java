/*
 * Static helpers for hash table capacity steps, a bit mask and empty state.
 */
package unnamed;

public abstract class HashSizing {
    public static final HashState emptyState = new HashState(0);
    public static final long[] seeds = {-9187201950435737345L, -1};

    public static final int growCapacity(int i) {
        if (i == 0) {
            return 6;
        }
        return (i * 2) + 1;
    }

    public static final int highestBitMask(int i) {
        if (i > 0) {
            // Sets every bit up to and including the top set bit: 5 has 29 leading zeros, giving
            // 7; zero and negatives return 0.
            return -1 >>> Integer.numberOfLeadingZeros(i);
        }
        return 0;
    }

    public static final HashState newEmptyState() {
        return new HashState(null);
    }

    public static final int nextSize(int i) {
        if (i == 7) {
            return 8;
        }
        return MathUtils.clamp(i, 1, 7, i);
    }

    public static final int shrinkCapacity(int i) {
        if (i == 7) {
            return 6;
        }
        // Removes an eighth, rounded down, so 15 gives 14; 7 is special-cased to 6.
        return i - (i / 8);
    }
}
