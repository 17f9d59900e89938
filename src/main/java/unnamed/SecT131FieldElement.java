/*
 * Represents an element of a binary field whose elements are 131-bit values held in three 64-bit
 * words, word 0 lowest, and implements the field operations. Addition is XOR; multiplication and
 * squaring go through SecT131Arithmetic, forming a double-width result and reducing it once.
 * Inversion, square root and the half-trace are built from those. Operations allocate fresh word
 * arrays, while the long[] constructor keeps the array it is given without copying.
 */
package unnamed;

import java.math.BigInteger;

public class SecT131FieldElement extends FieldElement.Binary {
    /**
     * Three words, word 0 holding bits 0 to 63.
     */
    public final long[] g;

    public SecT131FieldElement(BigInteger integer) {
        // Accepts 0 through 2^131 - 1; a negative value or a 132-bit value is rejected.
        if (integer == null || integer.signum() < 0 || integer.bitLength() > 131) {
            IllegalStateHelper.fail("x value invalid for SecT131FieldElement");
            throw null;
        }
        this.g = BigIntegerWords.toWords(integer, 131);
    }

    @Override
    public final FieldElement a(FieldElement fieldElement) {
        long[] words = this.g;
        long first = words[0];
        long[] other = ((SecT131FieldElement) fieldElement).g;
        return new SecT131FieldElement(new long[]{first ^ other[0], words[1] ^ other[1], other[2] ^ words[2]});
    }

    @Override
    public final FieldElement b() {
        long[] words = this.g;
        return new SecT131FieldElement(new long[]{words[0] ^ 1, words[1], words[2]});
    }

    @Override
    public final FieldElement d(FieldElement fieldElement) {
        return i(fieldElement.f());
    }

    @Override
    public final int e() {
        return 131;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SecT131FieldElement)) {
            return false;
        }
        long[] other = ((SecT131FieldElement) obj).g;
        for (int i = 2; i >= 0; i--) {
            if (this.g[i] != other[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final FieldElement f() {
        long[] words = this.g;
        if (NatSquare.isZero(words)) {
            ErrorHelper.raise();
            return null;
        }
        long[] t1 = new long[3];
        long[] t2 = new long[3];
        long[] wide = new long[5];
        SecT131Arithmetic.squareWide(words, wide);
        SecT131Arithmetic.reduce(wide, t1);
        SecT131Arithmetic.multiply(t1, words, t1);
        SecT131Arithmetic.squareN(t1, t2, 2);
        SecT131Arithmetic.multiply(t2, t1, t2);
        SecT131Arithmetic.squareN(t2, t1, 4);
        SecT131Arithmetic.multiply(t1, t2, t1);
        SecT131Arithmetic.squareN(t1, t2, 8);
        SecT131Arithmetic.multiply(t2, t1, t2);
        SecT131Arithmetic.squareN(t2, t1, 16);
        SecT131Arithmetic.multiply(t1, t2, t1);
        SecT131Arithmetic.squareN(t1, t2, 32);
        SecT131Arithmetic.multiply(t2, t1, t2);
        long[] wide2 = new long[5];
        SecT131Arithmetic.squareWide(t2, wide2);
        SecT131Arithmetic.reduce(wide2, t2);
        SecT131Arithmetic.multiply(t2, words, t2);
        SecT131Arithmetic.squareN(t2, t1, 65);
        SecT131Arithmetic.multiply(t1, t2, t1);
        long[] wide3 = new long[5];
        SecT131Arithmetic.squareWide(t1, wide3);
        long[] result = new long[3];
        SecT131Arithmetic.reduce(wide3, result);
        return new SecT131FieldElement(result);
    }

    @Override
    public final boolean g() {
        long[] words = this.g;
        if (words[0] != 1) {
            return false;
        }
        for (int i = 1; i < 3; i++) {
            if (words[i] != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean h() {
        return NatSquare.isZero(this.g);
    }

    @Override
    public final int hashCode() {
        return ByteUtils.hash(this.g, 3) ^ 131832;
    }

    @Override
    public final FieldElement i(FieldElement fieldElement) {
        long[] product = new long[3];
        SecT131Arithmetic.multiply(this.g, ((SecT131FieldElement) fieldElement).g, product);
        return new SecT131FieldElement(product);
    }

    @Override
    public final FieldElement j(FieldElement fieldElement, FieldElement fieldElement2, FieldElement fieldElement3) {
        return k(fieldElement, fieldElement2, fieldElement3);
    }

    @Override
    public final FieldElement k(FieldElement fieldElement, FieldElement fieldElement2, FieldElement fieldElement3) {
        long[] x = ((SecT131FieldElement) fieldElement).g;
        long[] y = ((SecT131FieldElement) fieldElement2).g;
        long[] z = ((SecT131FieldElement) fieldElement3).g;
        long[] accumulator = new long[5];
        long[] words = this.g;
        long[] product1 = new long[6];
        SecT131Arithmetic.multiplyWide(words, x, product1);
        SecT131Arithmetic.addWide(accumulator, product1, accumulator);
        long[] product2 = new long[6];
        SecT131Arithmetic.multiplyWide(y, z, product2);
        SecT131Arithmetic.addWide(accumulator, product2, accumulator);
        long[] result = new long[3];
        SecT131Arithmetic.reduce(accumulator, result);
        return new SecT131FieldElement(result);
    }

    @Override
    public final FieldElement l() {
        return this;
    }

    @Override
    public final FieldElement m() {
        long c = SquareSpread.separateBits(this.g[0]);
        long c2 = SquareSpread.separateBits(this.g[1]);
        long low = c2 & 4294967295L;
        long[] oddHalf = new long[3];
        oddHalf[0] = (c >>> 32) | (c2 & (-4294967296L));
        long c3 = SquareSpread.separateBits(this.g[2]);
        oddHalf[1] = c3 >>> 32;
        long[] result = new long[3];
        SecT131Arithmetic.multiply(oddHalf, SecT131Arithmetic.SQRT_FACTOR, result);
        result[0] = result[0] ^ ((4294967295L & c) | (low << 32));
        result[1] = result[1] ^ (c3 & 4294967295L);
        return new SecT131FieldElement(result);
    }

    @Override
    public final FieldElement n() {
        long[] result = new long[3];
        long[] wide = new long[5];
        SecT131Arithmetic.squareWide(this.g, wide);
        SecT131Arithmetic.reduce(wide, result);
        return new SecT131FieldElement(result);
    }

    @Override
    public final FieldElement o(FieldElement fieldElement, FieldElement fieldElement2) {
        long[] x = ((SecT131FieldElement) fieldElement).g;
        long[] y = ((SecT131FieldElement) fieldElement2).g;
        long[] accumulator = new long[5];
        long[] square = new long[5];
        SecT131Arithmetic.squareWide(this.g, square);
        SecT131Arithmetic.addWide(accumulator, square, accumulator);
        long[] product = new long[6];
        SecT131Arithmetic.multiplyWide(x, y, product);
        SecT131Arithmetic.addWide(accumulator, product, accumulator);
        long[] result = new long[3];
        SecT131Arithmetic.reduce(accumulator, result);
        return new SecT131FieldElement(result);
    }

    @Override
    public final FieldElement p(int i) {
        // Squares i times; a count of zero or less returns this unchanged, so p(0) is this same
        // object.
        if (i < 1) {
            return this;
        }
        long[] result = new long[3];
        SecT131Arithmetic.squareN(this.g, result, i);
        return new SecT131FieldElement(result);
    }

    @Override
    public final boolean r() {
        return (this.g[0] & 1) != 0;
    }

    @Override
    public final BigInteger s() {
        return NatSquare.toBigInteger(this.g);
    }

    @Override
    public final FieldElement t() {
        long[] words = this.g;
        long[] result = {words[0], words[1], words[2]};
        long[] wide = new long[5];
        for (int i = 1; i < 131; i += 2) {
            SecT131Arithmetic.squareWide(result, wide);
            SecT131Arithmetic.reduce(wide, result);
            SecT131Arithmetic.squareWide(result, wide);
            SecT131Arithmetic.reduce(wide, result);
            result[0] = result[0] ^ this.g[0];
            result[1] = result[1] ^ this.g[1];
            result[2] = result[2] ^ this.g[2];
        }
        return new SecT131FieldElement(result);
    }

    @Override
    public final boolean u() {
        return true;
    }

    @Override
    public final int v() {
        long[] words = this.g;
        return ((int) (words[0] ^ ((words[1] >>> 59) ^ (words[2] >>> 1)))) & 1;
    }

    /**
     * The zero element: three zero words.
     */
    public SecT131FieldElement() {
        this.g = new long[3];
    }

    public SecT131FieldElement(long[] words) {
        this.g = words;
    }
}
