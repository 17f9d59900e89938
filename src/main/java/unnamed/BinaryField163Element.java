/*
 * Represents an element of GF(2^163) as three 64-bit limbs, low limb first, and implements field
 * arithmetic on them through Nat163 routines. Addition is limb-wise XOR. Products and squares are
 * first formed in six unreduced limbs and then reduced to three, and inversion, square root and
 * the repeated-squaring sum in trace are built from those steps. Each operation allocates a fresh
 * result, but the long[] constructor keeps the array it is given, so callers must not modify it
 * afterwards.
 */
package unnamed;

import java.math.BigInteger;

public class BinaryField163Element extends FieldElement.Base {
    public final long[] limbs;

    public BinaryField163Element()
    {
        // Three limbs give 192 bits, enough for 163; a new element starts as zero.
        this.limbs = new long[3];
    }

    public BinaryField163Element(final BigInteger x)
    {
        // Rejects null, negative values and values wider than 163 bits, so stored limbs never
        // exceed the field width.
        if (x == null || x.signum() < 0 || x.bitLength() > 163)
        {
            Errors.fail("x value invalid for SecT163FieldElement");
            throw null;
        }

        this.limbs = NatSquare.fromBigInteger(x, 163);
    }

    public BinaryField163Element(long[] limbs)
    {
        // Stores the reference without copying; the array needs at least three limbs, since every
        // method indexes 0 to 2.
        this.limbs = limbs;
    }

    @Override
    public final FieldElement add(final FieldElement other) {
        final long[] x = ((BinaryField163Element) other).limbs;
        // In characteristic 2, addition and subtraction are both XOR, so no carry or reduction is
        // needed.
        final long[] z = {this.limbs[0] ^ x[0], this.limbs[1] ^ x[1], x[2] ^ this.limbs[2]};
        return new BinaryField163Element(z);
    }

    @Override
    public final FieldElement addOne() {
        // Adding one flips only bit 0; for example, limbs {6, 0, 0} become {7, 0, 0}.
        final long[] z = {this.limbs[0] ^ 1L, this.limbs[1], this.limbs[2]};
        return new BinaryField163Element(z);
    }

    @Override
    public final FieldElement divide(final FieldElement other) {
        // A zero divisor reaches the zero check in invert.
        return multiply(other.invert());
    }

    @Override
    public final int getFieldSize() {
        return 163;
    }

    @Override
    public final boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof BinaryField163Element)) {
            return false;
        }

        final BinaryField163Element o = (BinaryField163Element) other;
        // Compares limbs from the top down, and all three must match.
        for (int i = 2; i >= 0; i--) {
            if (this.limbs[i] != o.limbs[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final FieldElement invert() {
        final long[] r = new long[3];
        // Zero has no inverse, so it is reported before any work is done.
        if (NatHelper.isZero(this.limbs)) {
            FieldErrors.cannotInvertZero();
            return null;
        }

        final long[] tt0 = new long[3];
        final long[] tt1 = new long[3];
        final long[] tt = new long[6];

        // Computes x^(2^163 - 2), which equals 1/x because every nonzero x satisfies x^(2^163 - 1)
        // = 1. tt1 starts as x^2, and after each multiply it holds x^(2*(2^k - 1)), with k running
        // 1, 2, 3, 6, 9, 18, 27, 54, 81 and finally 162 in r. Meanwhile tt0 carries the shifted
        // copy needed for the next doubling.
        Nat163.squareExt(this.limbs, tt);
        Nat163.reduce(tt, tt1);
        Nat163.squareN(tt1, tt0, 1);
        Nat163.multiply(tt1, tt0, tt1);
        Nat163.squareN(tt0, tt0, 1);
        Nat163.multiply(tt1, tt0, tt1);
        Nat163.squareN(tt1, tt0, 3);
        Nat163.multiply(tt1, tt0, tt1);
        Nat163.squareN(tt0, tt0, 3);
        Nat163.multiply(tt1, tt0, tt1);
        Nat163.squareN(tt1, tt0, 9);
        Nat163.multiply(tt1, tt0, tt1);
        Nat163.squareN(tt0, tt0, 9);
        Nat163.multiply(tt1, tt0, tt1);
        Nat163.squareN(tt1, tt0, 27);
        Nat163.multiply(tt1, tt0, tt1);
        Nat163.squareN(tt0, tt0, 27);
        Nat163.multiply(tt1, tt0, tt1);
        Nat163.squareN(tt1, tt0, 81);
        Nat163.multiply(tt1, tt0, r);

        return new BinaryField163Element(r);
    }

    @Override
    public final boolean isOne() {
        // Checks the low limb first, then requires both upper limbs to be zero.
        if (this.limbs[0] != 1L) {
            return false;
        }
        for (int i = 1; i < 3; i++) {
            if (this.limbs[i] != 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isZero() {
        return NatHelper.isZero(this.limbs);
    }

    @Override
    public final int hashCode() {
        return ArrayUtils.hashCode(this.limbs, 3) ^ 0x27FB3;
    }

    @Override
    public final FieldElement multiply(final FieldElement b) {
        final long[] z = new long[3];
        // The product is written straight into three limbs, so it comes back already reduced.
        Nat163.multiply(this.limbs, ((BinaryField163Element) b).limbs, z);
        return new BinaryField163Element(z);
    }

    @Override
    public final FieldElement multiplyPlusProduct(final FieldElement b, final FieldElement x, final FieldElement y) {
        return multiplyPlusProductImpl(b, x, y);
    }

    @Override
    public final FieldElement multiplyPlusProductImpl(final FieldElement b, final FieldElement x, final FieldElement y) {
        final long[] ax = this.limbs;
        final long[] bx = ((BinaryField163Element) b).limbs;
        final long[] xx = ((BinaryField163Element) x).limbs;
        final long[] yx = ((BinaryField163Element) y).limbs;
        // Computes a*b + x*y with a single reduction. Both products stay in six unreduced limbs
        // and are XOR-summed into z, which starts at zero, and only the sum is reduced.
        final long[] z = new long[6];
        final long[] u = new long[6];
        Nat163.multiplyExt(ax, bx, u);
        Nat163.addExt(z, u, z);
        final long[] v = new long[6];
        Nat163.multiplyExt(xx, yx, v);
        Nat163.addExt(z, v, z);
        final long[] r = new long[3];
        Nat163.reduce(z, r);
        return new BinaryField163Element(r);
    }

    @Override
    public final FieldElement negate() {
        // Every element is its own additive inverse in characteristic 2.
        return this;
    }

    @Override
    public final FieldElement sqrt() {
        final long[] r = new long[3];
        final long[] tt0 = new long[3];
        // Each limb is deinterleaved. The high 32-bit halves are packed into tt0 and multiplied by
        // Nat163.ROOT_Z, and the low halves are XORed into that product to form the root.
        final long c0 = SquareSpread.deinterleave(this.limbs[0]);
        final long c1 = SquareSpread.deinterleave(this.limbs[1]);
        tt0[0] = (c0 >>> 32) | (c1 & ~0xFFFFFFFFL);
        final long c2 = SquareSpread.deinterleave(this.limbs[2]);
        tt0[1] = c2 >>> 32;
        Nat163.multiply(tt0, Nat163.ROOT_Z, r);
        r[0] ^= (c0 & 0xFFFFFFFFL) | (c1 << 32);
        r[1] ^= c2 & 0xFFFFFFFFL;
        return new BinaryField163Element(r);
    }

    @Override
    public final FieldElement square() {
        // Squaring goes through six limbs before reduction, as in the product methods.
        final long[] z = new long[6];
        Nat163.squareExt(this.limbs, z);
        final long[] r = new long[3];
        Nat163.reduce(z, r);
        return new BinaryField163Element(r);
    }

    @Override
    public final FieldElement squarePlusProduct(final FieldElement x, final FieldElement y) {
        final long[] ax = this.limbs;
        final long[] xx = ((BinaryField163Element) x).limbs;
        final long[] yx = ((BinaryField163Element) y).limbs;
        // Uses the same scheme as multiplyPlusProductImpl but squares the first term, giving a^2 +
        // x*y.
        final long[] z = new long[6];
        final long[] u = new long[6];
        Nat163.squareExt(ax, u);
        Nat163.addExt(z, u, z);
        final long[] v = new long[6];
        Nat163.multiplyExt(xx, yx, v);
        Nat163.addExt(z, v, z);
        final long[] r = new long[3];
        Nat163.reduce(z, r);
        return new BinaryField163Element(r);
    }

    @Override
    public final FieldElement squarePow(final int pow) {
        // A zero or negative count returns this element unchanged, since no squaring is done.
        if (pow < 1) {
            return this;
        }

        final long[] r = new long[3];
        Nat163.squareN(this.limbs, r, pow);
        return new BinaryField163Element(r);
    }

    @Override
    public final boolean testBitZero() {
        // Returns the lowest-order bit.
        return (this.limbs[0] & 1L) != 0L;
    }

    @Override
    public final BigInteger toBigInteger() {
        return NatHelper.toBigInteger(this.limbs);
    }

    @Override
    public final FieldElement trace() {
        final long[] r = new long[3];
        final long[] tt = new long[6];
        final long[] x = this.limbs;
        // r starts as x. The loop runs for i = 1, 3, ..., 161, that is 81 times, and each pass
        // turns r into r^4 + x. The result is therefore the sum of x^(4^j) for j = 0 to 81.
        r[0] = x[0];
        r[1] = x[1];
        r[2] = x[2];
        // each step squares twice and adds the original value back in
        for (int i = 1; i < 163; i += 2) {
            Nat163.squareExt(r, tt);
            Nat163.reduce(tt, r);
            Nat163.squareExt(r, tt);
            Nat163.reduce(tt, r);
            r[0] ^= x[0];
            r[1] ^= x[1];
            r[2] ^= x[2];
        }

        return new BinaryField163Element(r);
    }

    @Override
    public final boolean isBinary() {
        return true;
    }

    @Override
    public final int traceBit() {
        // Shift binds tighter than XOR, so this is bit 0 XOR bit 157 (64*2 + 29) of the element.
        return (int) (this.limbs[0] ^ this.limbs[2]>>>29) & 0x01;
    }
}
