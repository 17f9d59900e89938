/*
 * Arithmetic modulo the prime 2^255 - 19 in PRIME, on 256-bit values held as eight little-endian
 * 32-bit words. multiply and square build a 16-word intermediate through Nat256 and hand it to
 * reduce. reduce folds the high part back in using 2^255 ≡ 19. A final Nat256.m test against
 * PRIME, followed by addNineteen, brings each result into range, and the other methods reuse the
 * same step.
 */
package unnamed;

public class Curve25519Field {

    public static final int[] PRIME =           new int[]{ 0xFFFFFFED, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0x7FFFFFFF };
    public static final int[] PRIME_SQUARED_2 = new int[]{ 0x00000169, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
                                                           0xFFFFFFED, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0x3FFFFFFF };

    public static void multiply(int[] x, int[] y, int[] z) {

        // A fresh 16-word buffer per call holds the intermediate before reduction.
        int[] tt = new int[16];
        Nat256.r(x, y, tt);
        reduce(tt, z);
    }

    public static void reduce(int[] xx, int[] z)
    {
        // Bit 255 of the low half is kept because the quotient below starts at that bit.
        int xx07 = xx[7];
        int prev = xx07;

        // Each pass sets z[i] to bits 255+32i through 286+32i of xx, so z ends as xx shifted right
        // by 255 bits. That quotient is then multiplied by 19 and added to the low words.
        for (int i = 0; i < 8; ++i)
        {
            int xxVal = xx[8 + i];
            z[i] = (prev >>> 31) | (xxVal << 1);
            prev = xxVal;
        }



        // The low words of xx plus 19 times the quotient, carried word by word through the
        // unsigned 64-bit accumulator c. Bit 255 of xx is counted both here and in the quotient,
        // so it is taken off in the fold.
        long c = (xx[0] & 0xFFFFFFFFL) + (z[0] & 0xFFFFFFFFL) * 19L; z[0] = (int)c; c >>>= 32;
        c += (xx[1] & 0xFFFFFFFFL) + (z[1] & 0xFFFFFFFFL) * 19L; z[1] = (int)c; c >>>= 32;
        c += (xx[2] & 0xFFFFFFFFL) + (z[2] & 0xFFFFFFFFL) * 19L; z[2] = (int)c; c >>>= 32;
        c += (xx[3] & 0xFFFFFFFFL) + (z[3] & 0xFFFFFFFFL) * 19L; z[3] = (int)c; c >>>= 32;
        c += (xx[4] & 0xFFFFFFFFL) + (z[4] & 0xFFFFFFFFL) * 19L; z[4] = (int)c; c >>>= 32;
        c += (xx[5] & 0xFFFFFFFFL) + (z[5] & 0xFFFFFFFFL) * 19L; z[5] = (int)c; c >>>= 32;
        c += (xx[6] & 0xFFFFFFFFL) + (z[6] & 0xFFFFFFFFL) * 19L; z[6] = (int)c; c >>>= 32;
        c += (xx[7] & 0xFFFFFFFFL) + (z[7] & 0xFFFFFFFFL) * 19L; z[7] = (int)c; c >>>= 32;
        // z7 is saved so its low 31 bits can be re-added after addWord, while its top bit joins
        // the folded amount. (int)c << 1 converts a carry out of bit 256 into units of 2^255.
        int z7 = z[7];
        // fold bit 255 and the final carry back in, multiplied by 19
        z[7] = NatSquare.addWord(7, ((z7 >>> 31) - (xx07 >>> 31) + ((int)c << 1)) * 19, z) + (z7 & 0x7FFFFFFF);

        if (Nat256.m(z, PRIME))
        {
            addNineteen(z);
        }
    }

    /**
     * Folds one extra high word aa into z. aa shifted left, joined with bit 255 of z, gives the
     * multiple of 2^255, which is multiplied by 0x13 (19) and added while bit 255 is cleared. For
     * example, aa = 1 with bit 255 clear adds 2 * 19 = 38.
     */
    public static void mulSmall(int aa, int[] z)
    {
        int aa15 = z[7];
        z[7] = NatSquare.addWord(7, ((aa << 1) | (aa15 >>> 31)) * 0x13, z) + (aa15 & 0x7FFFFFFF);

        if (Nat256.m(z, PRIME))
        {
            addNineteen(z);
        }
    }

    public static void square(int[] x, int[] z) {

        int[] tt = new int[16];
        Nat256.t(x, tt);
        reduce(tt, z);
    }

    /**
     * The first reduce always runs, and each further pass applies Nat256.t to z before reducing
     * again. So count = 3 gives three reductions, and a count of 0 or less still gives one.
     */
    public static void squareTimes(int[] x, int count, int[] z) {

        int[] tt = new int[16];
        Nat256.t(x, tt);
        do {
            reduce(tt, z);
            if (--count <= 0) {
                break;
            }
            Nat256.t(z, tt);
        } while (true);
    }

    // subtracts the prime: adds 19 and removes bit 255
    public static void addNineteen(int[] z) {

        // Word 0 receives 19 first. Only an overflow there sends a carry up through
        // NatSquare.increment, whose result feeds word 7.
        long c = (z[0] & 0xFFFFFFFFL) + 19L; z[0] = (int)c; c >>= 32;
        if (c != 0L) {
            c = NatSquare.increment(7, 1, z);
        }
        // Clearing bit 255 by subtracting 0x80000000 relies on that bit being set, which holds
        // once an input of at least the prime has had 19 added.
        z[7] = (int)((z[7] & 0xFFFFFFFFL) - 0x80000000L + c);
    }

    public static void subtract(int[] x, int[] y, int[] z)
    {
        if (Nat256.u(x, y, z) != 0)
        {
            // on borrow, add the prime back
            long c = (z[0] & 0xFFFFFFFFL) - 19L; z[0] = (int)c; c >>= 32;
            if (c != 0L)
            {
                c = NatSquare.decrement(7, 1, z);
            }
            // Adding the prime back is done as subtracting 19 and then adding bit 255, with any
            // borrow from the lower words carried in c.
            z[7] = (int)((z[7] & 0xFFFFFFFFL) + 0x80000000L + c);
        }
    }

    /**
     * z comes from NatSquare.shiftLeft over eight words, then goes through the same Nat256.m test
     * and addNineteen step as reduce.
     */
    public static void mulByConstant(int[] x, int[] z)
    {
        NatSquare.shiftLeft(8, 0, x, z);

        if (Nat256.m(z, PRIME))
        {
            addNineteen(z);
        }
    }
}
