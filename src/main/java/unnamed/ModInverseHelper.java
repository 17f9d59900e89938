/*
 * Computes modular inverses of multi-word numbers stored as little-endian 32-bit word arrays,
 * using a binary extended Euclidean method. computeModInverse keeps two pairs, u with coefficient
 * v, started from x and 1, and uv with coefficient uvFactor, started from p and 0. Each
 * coefficient times x stays congruent to its partner modulo p. Each round subtracts one value from
 * the other along with the matching coefficients, then inverseStep strips factors of two, halving
 * the coefficient modulo p once per bit removed. When either value reaches one, its coefficient,
 * corrected by the sign of its carry, is the inverse.
 */
package unnamed;

public abstract class ModInverseHelper {
    // Strips trailing zero bits from u, halving v modulo p the same number of times; returns the updated carry of v.
    public static int inverseStep(int uLen, int carry, int[] p, int[] u, int[] v) {
        int len = p.length;
        int uvShift = 0;

        int low;
        // Shifts out whole zero words first, moving each word down one index and zero-filling the
        // top. The loop ends only if u is nonzero.
        while ((low = u[0]) == 0) {
            int i = uLen;
            int next = 0;

            while (--i >= 0) {
                int word = u[i];
                u[i] = next;
                next = word;
            }

            uvShift += 32;
        }

        int s = 0;

        // Counts the trailing zero bits of the new low word; for example, low = 12 (binary 1100)
        // gives s = 2.
        for (int i = low; (i & 1) == 0; i >>>= 1) {
            ++s;
        }

        if (s > 0) {
            int next = 0;

            for (int j = uLen; --j >= 0; ) {
                int word = u[j];
                // Java masks int shift counts to five bits, so next << -s shifts by 32 - s; for
                // example, s = 2 shifts by 30. This carries the next higher word's low bits into
                // the top.
                u[j] = next << -s | word >>> s;
                next = word;
            }

            uvShift += s;
        }

        for (int i = 0; i < uvShift; ++i) {
            // An odd v cannot be halved exactly, so p, which is odd, is first added or subtracted
            // to make it even without changing it modulo p. The carry's sign picks which, moving
            // the carry toward zero.
            if ((v[0] & 1) != 0) {
                int delta;
                if (carry < 0) {
                    delta = NatSquare.addTo(p, len, v);
                } else {
                    delta = NatSquare.subtract(p, len, v);
                }

                carry = delta + carry;
            }

            int next = carry;

            for (int j = len; --j >= 0; ) {
                int word = v[j];
                // The carry's low bit becomes v's new top bit; for example, a carry of -1 shifts
                // in a one.
                v[j] = next << 31 | word >>> 1;
                next = word;
            }
        }

        return carry;
    }

    // Computes the inverse of x modulo the odd modulus p into r.
    public static void computeModInverse(int[] p, int[] x, int[] r) {
        int len = p.length;
        // Zero has no inverse, so it is rejected before any work.
        if (NatSquare.isZero(len, x)) {
            IllegalStateHelper.throwIllegalState("'x' cannot be 0");
        } else if (NatSquare.isOne(len, x)) {
            // One is its own inverse.
            System.arraycopy(x, 0, r, 0, len);
        } else {
            int[] u = new int[len];
            System.arraycopy(x, 0, u, 0, len);
            int[] v = new int[len];
            v[0] = 1;
            int uCarry = 0;
            // An even x is made odd first so that u and uv both start odd. The difference of two
            // odd values is then even and loses at least one bit in inverseStep.
            if ((u[0] & 1) == 0) {
                uCarry = inverseStep(len, 0, p, u, v);
            }

            if (NatSquare.isOne(len, u)) {
                if (uCarry < 0) {
                    // A negative carry means v stands for a negative value, so p is added to bring
                    // it into range before it is written to r.
                    NatSquare.addModulus(p.length, v, p, r);
                } else {
                    System.arraycopy(v, 0, r, 0, p.length);
                }

            } else {
                int[] uv = new int[len];
                System.arraycopy(p, 0, uv, 0, len);
                int[] uvFactor = new int[len];
                int words = len;
                int uvCarry = 0;

                while (true) {
                    // words shrinks as both values lose high words, so comparisons and
                    // subtractions skip them; the coefficients always use the full len.
                    int top = words - 1;
                    if (u[top] == 0 && uv[top] == 0) {
                        // drop leading zero words shared by both operands
                        --words;
                        continue;
                    }

                    // When u is larger, u -= uv and v -= uvFactor; the else branch does the
                    // reverse. The borrow from the coefficient subtraction and both carries are
                    // combined into the carry passed to inverseStep.
                    if (NatSquare.isGreater(u, words, uv)) {
                        NatSquare.subtract(uv, words, u);
                        uCarry = inverseStep(words, NatSquare.subtract(uvFactor, len, v) - uvCarry + uCarry, p, u, v);
                        if (NatSquare.isOne(words, u)) {
                            if (uCarry < 0) {
                                NatSquare.addModulus(p.length, v, p, r);
                            } else {
                                System.arraycopy(v, 0, r, 0, p.length);
                            }

                            return;
                        }
                    } else {
                        NatSquare.subtract(u, words, uv);
                        uvCarry = inverseStep(words, NatSquare.subtract(v, len, uvFactor) - uCarry + uvCarry, p, uv, uvFactor);
                        if (NatSquare.isOne(words, uv)) {
                            if (uvCarry < 0) {
                                NatSquare.addModulus(p.length, uvFactor, p, r);
                            } else {
                                System.arraycopy(uvFactor, 0, r, 0, p.length);
                            }

                            return;
                        }
                    }
                }
            }
        }
    }
}
