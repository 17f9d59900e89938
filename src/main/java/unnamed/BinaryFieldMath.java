/*
 * Performs polynomial arithmetic over GF(2) on elements held in seven 64-bit words, where a
 * reduced element keeps at most 25 bits in the top word, so its degree is below 409. multiply
 * fills a fresh 14-word buffer with multiplyExt and folds it back with reduce, and squareN
 * alternates squareExt and reduce. The carry-less product is built on 59-bit limbs so that each
 * limb-by-limb product fits in two words before the limbs are repacked. reduce folds each bit at
 * degree 409+i onto degrees i and i+87.
 */
package unnamed;

public class BinaryFieldMath
{
    // Splits seven 64-bit words into 59-bit limbs; the last limb takes all remaining bits.
    public static void expand(long[] x, long[] z)
    {
        long x0 = x[0], x1 = x[1], x2 = x[2], x3 = x[3], x4 = x[4], x5 = x[5], x6 = x[6];

        z[0] = x0 & 0x7ffffffffffffffL;
        z[1] = (x0 >>> 59 ^ x1 << 5) & 0x7ffffffffffffffL;
        z[2] = (x1 >>> 54 ^ x2 << 10) & 0x7ffffffffffffffL;
        z[3] = (x2 >>> 49 ^ x3 << 15) & 0x7ffffffffffffffL;
        z[4] = (x3 >>> 44 ^ x4 << 20) & 0x7ffffffffffffffL;
        z[5] = (x4 >>> 39 ^ x5 << 25) & 0x7ffffffffffffffL;
        z[6] = (x5 >>> 34 ^ x6 << 30);
    }

    /**
     * Adds the 13-word product into zz with XOR, so zz needs at least 14 words and must start
     * zeroed. zz[13] is used as a carry limb during the loop and cleared at the end. x and y are
     * only read.
     */
    public static void multiplyExt(long[] x, long[] y, long[] zz)
    {
        long[] a = new long[7], b = new long[7];
        expand(x, a);
        expand(y, b);

        for (int i = 0; i < 7; ++i)
        {
            long b_i = b[i];
            // Table of the multiples of B by every 3-bit polynomial u = u_0 + u_1*t + u_2*t^2:
            // {0, B, t*B, t*B+B, t^2*B, t^2*B+B, t^2*B+t*B, t^2*B+t*B+B}.
            long[] T = new long[8];
            T[1] = b_i;
            T[2] = b_i << 1;
            T[3] = T[2] ^ b_i;
            T[4] = b_i << 2;
            T[5] = T[4] ^ b_i;
            T[6] = T[3] << 1;
            T[7] = T[6] ^ b_i;

            for (int j = 0; j < 7; ++j)
            {
                long a_j = a[j];
                // Each step takes 6 bits of a_j as two 3-bit table lookups. This first lookup
                // covers bits 0..5, and the loop runs k = 54, 48, ..., 6, covering bits 6..59 of
                // the 59-bit limb.
                int u = (int)a_j;

                long v0 = T[u & 7] ^ T[u >>> 3 & 7] << 3;

                int k = 54;
                long v1 = 0;
                do
                {
                    u = (int)(a_j >>> k);

                    long tmp = T[u & 7] ^ T[u >>> 3 & 7] << 3;
                    v0 ^= tmp << k;
                    // A long shift count uses only its low six bits, so >>> -k shifts by 64-k and
                    // v1 catches the bits of tmp pushed past bit 63. Two 59-bit limbs give a
                    // product of up to 117 bits, split across v0 and v1.
                    v1 ^= tmp >>> -k;
                }
                while ((k -= 6) > 0);

                int zPos = i + j;
                zz[zPos] ^= v0 & 0x7ffffffffffffffL;
                // The low 59 bits stay in limb i+j and the rest carry into limb i+j+1, so the
                // index reaches 6+6+1 = 13.
                zz[zPos + 1] ^= v0 >>> 59 ^ v1 << 5;
            }
        }

        // Repack the 59-bit limbs into 64-bit words.
        long zz0 = zz[0], zz1 = zz[1], zz2 = zz[2], zz3 = zz[3], zz4 = zz[4], zz5 = zz[5], zz6 = zz[6];
        long zz7 = zz[7], zz8 = zz[8], zz9 = zz[9], zz10 = zz[10], zz11 = zz[11], zz12 = zz[12];
        zz[0] = zz0 ^ zz1 << 59;
        zz[1] = zz1 >>> 5 ^ zz2 << 54;
        zz[2] = zz2 >>> 10 ^ zz3 << 49;
        zz[3] = zz3 >>> 15 ^ zz4 << 44;
        zz[4] = zz4 >>> 20 ^ zz5 << 39;
        zz[5] = zz5 >>> 25 ^ zz6 << 34;
        zz[6] = zz6 >>> 30 ^ zz7 << 29;
        zz[7] = zz7 >>> 35 ^ zz8 << 24;
        zz[8] = zz8 >>> 40 ^ zz9 << 19;
        zz[9] = zz9 >>> 45 ^ zz10 << 14;
        zz[10] = zz10 >>> 50 ^ zz11 << 9;
        // Limb 13 starts at bit 13*59 = 767, which is bit 63 of word 11, and its remaining bits
        // continue in word 12.
        zz[11] = zz11 >>> 55 ^ zz12 << 4 ^ zz[13] << 63;
        zz[12] = zz12 >>> 60 ^ zz[13] >>> 1;
        zz[13] = 0L;
    }

    /**
     * Over GF(2), squaring only doubles each bit's degree, so each input word spreads over two
     * output words and zz needs 13 words. The top word of a reduced input holds at most 25 bits,
     * so its low 32 bits are enough.
     */
    public static void squareExt(long[] x, long[] zz)
    {
        Interleave.expand64To128(zz, 0, x[0]);
        Interleave.expand64To128(zz, 2, x[1]);
        Interleave.expand64To128(zz, 4, x[2]);
        Interleave.expand64To128(zz, 6, x[3]);
        Interleave.expand64To128(zz, 8, x[4]);
        Interleave.expand64To128(zz, 10, x[5]);
        zz[12] = Interleave.expand32To64((int)x[6]);
    }

    public static void multiply(long[] x, long[] y, long[] z)
    {
        long[] t = new long[14];
        multiplyExt(x, y, t);
        reduce(t, z);
    }

    public static void reduce(long[] zz, long[] z)
    {
        // Fold the high words 7..12 back into the low seven words.
        long zz0 = zz[0], zz1 = zz[1], zz2 = zz[2], zz3 = zz[3], zz4 = zz[4], zz5 = zz[5], zz6 = zz[6];
        long zz7 = zz[7];
        long zz12 = zz[12];
        // Word 12 is folded first because parts of it land in words 7 and 6, and those words are
        // folded afterwards. For example, bit 2 of word 12 is degree 770 = 409+361, and 361+87 =
        // 448 is bit 0 of word 7.
        long r7 = zz7 ^ zz12 >>> 2;
        long zz11 = zz[11];
        long r6 = zz6 ^ (zz12 >>> 25 ^ zz12 << 62) ^ zz11 >>> 2;
        long zz10 = zz[10];
        long zz9 = zz[9];
        long zz8 = zz[8];
        // t holds the bits of word 6 at degree 409 and up. Bit 0 of t is degree 409, which folds
        // to degree 0 and to degree 87, bit 23 of word 1.
        long t = r6 >>> 25;

        z[0] = zz0 ^ r7 << 39 ^ t;
        z[1] = t << 23 ^ (zz1 ^ zz8 << 39 ^ (r7 >>> 25 ^ r7 << 62));
        z[2] = zz2 ^ zz9 << 39 ^ (zz8 >>> 25 ^ zz8 << 62) ^ r7 >>> 2;
        z[3] = zz3 ^ zz10 << 39 ^ (zz9 >>> 25 ^ zz9 << 62) ^ zz8 >>> 2;
        z[4] = zz4 ^ zz11 << 39 ^ (zz10 >>> 25 ^ zz10 << 62) ^ zz9 >>> 2;
        z[5] = zz5 ^ zz12 << 39 ^ (zz11 >>> 25 ^ zz11 << 62) ^ zz10 >>> 2;
        z[6] = r6 & 0x1ffffffL;
    }

    /**
     * Squares x count times, giving x raised to 2^count. For example, count 3 runs three
     * squarings. A count of 1 or less still does one squaring, because the check comes after the
     * first reduce. x is fully read before z is written, so z may be the same array as x.
     */
    public static void squareN(long[] x, long[] z, int count)
    {
        long[] tt = new long[13];
        squareExt(x, tt);
        for (;;)
        {
            reduce(tt, z);
            if (--count <= 0)
            {
                break;
            }
            squareExt(z, tt);
        }
    }
}
