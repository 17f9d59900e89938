/*
 * Holds an element of the Curve25519 prime field as eight 32-bit limbs and builds the field
 * operations on the Nat256 and Curve25519Field helpers. Each arithmetic method allocates a fresh
 * eight-limb result array and wraps it in a new element. Division and inversion use a modular
 * inverse against the prime. The square root is built by a fixed chain of squarings and
 * multiplications, then checked, with a second try that multiplies by SQRT_MINUS_ONE.
 */
package unnamed;

import java.math.BigInteger;

public class Curve25519FieldElement extends FieldElement.AbstractFp
{
    /**
     * The field prime as a BigInteger: it bounds the values the BigInteger constructor accepts,
     * gives getFieldSize its bit length and is mixed into hashCode.
     */
    public static final BigInteger Q = Nat256.toBigInteger(Curve25519Field.prime);

    /**
     * The value in eight 32-bit words. The int[] constructor stores the caller's array itself, not
     * a copy, so the caller must not change it afterwards.
     */
    public final int[] limbs;

    public Curve25519FieldElement(BigInteger x)
    {
        // Rejects null, negative values and anything at or above Q. The throw null ends the branch
        // for the compiler, and if the helper ever returned it would raise NullPointerException.
        if (x == null || x.signum() < 0 || x.compareTo(Q) >= 0)
        {
            Errors.invalidArgument("x value invalid for Curve25519FieldElement");
            throw null;
        }

        this.limbs = Nat256.fromBigInteger(x);

        while (Nat256.isGreaterOrEqual(limbs, Curve25519Field.prime))
        {
            Nat256.subtractFrom(Curve25519Field.prime, limbs);
        }
    }

    public Curve25519FieldElement() {this.limbs = new int[8];}

    public Curve25519FieldElement(int[] x) {this.limbs = x;}

    @Override
    public final boolean isOne() {return Nat256.isOne(limbs);}

    @Override
    public final boolean isZero() {return Nat256.isZero(limbs);}

    @Override
    public final boolean isOdd() {return Nat256.lowestBit(limbs) == 1;}

    @Override
    public final BigInteger toBigInteger() {return Nat256.toBigInteger(limbs);}

    @Override
    public final int getFieldSize() {return Q.bitLength();}

    @Override
    public final FieldElement add(FieldElement b)
    {
        final int[] z = new int[8];
        Nat256.add(limbs, ((Curve25519FieldElement)b).limbs, z);

        // With both inputs below the prime the raw sum is below twice the prime, so a single
        // addNineteen step runs only when the sum reaches the prime.
        if (Nat256.isGreaterOrEqual(z, Curve25519Field.prime))
        {
            Curve25519Field.addNineteen(z);
        }
        
        return new Curve25519FieldElement(z);
    }

    @Override
    public final FieldElement multiply(FieldElement b)
    {
        final int[] z = new int[8];
        Curve25519Field.multiply(limbs, ((Curve25519FieldElement)b).limbs, z);

        return new Curve25519FieldElement(z);
    }

    @Override
    public final FieldElement subtract(FieldElement b)
    {
        final int[] z = new int[8];
        Curve25519Field.subtract(limbs, ((Curve25519FieldElement)b).limbs, z);

        return new Curve25519FieldElement(z);
    }

    @Override
    public final FieldElement divide(FieldElement b)
    {
        final int[] z = new int[8];
        // a / b is computed as the inverse of b times a, with z serving as both input and output
        // of the multiply.
        ModInverseHelper.computeModInverse(Curve25519Field.prime, ((Curve25519FieldElement)b).limbs, z);
        Curve25519Field.multiply(z, limbs, z);

        return new Curve25519FieldElement(z);
    }

    @Override
    public final FieldElement negate()
    {
        final int[] z = new int[8];
        // Zero is handled on its own because prime minus zero would give the prime itself, which
        // is not a reduced value.
        if (Nat256.isZero(this.limbs))
        {
            Nat256.zero(z);
        }
        else
        {
            Nat256.subtract(Curve25519Field.prime, this.limbs, z);
        }

        return new Curve25519FieldElement(z);
    }

    @Override
    public final FieldElement addOne()
    {
        final int[] z = new int[8];
        // For a reduced input the increment reaches the prime only from prime minus one. That case
        // goes through the same addNineteen step as add.
        NatSquare.increment(this.limbs, 8, z);

        if (Nat256.isGreaterOrEqual(z, Curve25519Field.prime))
        {
            Curve25519Field.addNineteen(z);
        }

        return new Curve25519FieldElement(z);
    }

    @Override
    public final FieldElement square()
    {
        final int[] z = new int[8];
        Curve25519Field.square(limbs, z);

        return new Curve25519FieldElement(z);
    }

    @Override
    public final FieldElement invert()
    {
        final int[] z = new int[8];
        ModInverseHelper.computeModInverse(Curve25519Field.prime, limbs, z);

        return new Curve25519FieldElement(z);
    }

    @Override
    public final FieldElement sqrt()
    {
        final int[] x = this.limbs;
        // 0 and 1 are their own square roots, so this element is returned without any work.
        if (Nat256.isZero(x) || Nat256.isOne(x)) return this;

        // Builds a power of x by repeated squaring and multiplying, and uses the result as the
        // candidate square root; t is reused as scratch space along the way.
        final int[] t = new int[8];
        Curve25519Field.square(x, t);
        Curve25519Field.multiply(t, x, t);
        Curve25519Field.square(t, t);
        Curve25519Field.multiply(t, x, t);

        final int[] a2 = new int[8];
        Curve25519Field.square(t, a2);
        Curve25519Field.multiply(a2, x, a2);

        final int[] a3 = new int[8];
        Curve25519Field.squareTimes(a2, 3, a3);
        Curve25519Field.multiply(a3, t, a3);

        final int[] a6 = new int[8];
        Curve25519Field.squareTimes(a3, 4, a6);
        Curve25519Field.multiply(a6, a2, a6);

        final int[] a12 = new int[8];
        Curve25519Field.squareTimes(a6, 4, a12);
        Curve25519Field.multiply(a12, a2, a12);

        final int[] a15 = new int[8];
        Curve25519Field.squareTimes(a12, 15, a15);
        Curve25519Field.multiply(a15, a12, a15);

        final int[] a30 = new int[8];
        Curve25519Field.squareTimes(a15, 30, a30);
        Curve25519Field.multiply(a30, a15, a30);

        final int[] a60 = new int[8];
        Curve25519Field.squareTimes(a30, 60, a60);
        Curve25519Field.multiply(a60, a30, a60);

        final int[] a120 = new int[8];
        Curve25519Field.squareTimes(a60, 11, a120);
        Curve25519Field.multiply(a120, a6, a120);
        Curve25519Field.squareTimes(a120, 120, a120);
        Curve25519Field.multiply(a120, a60, a120);
        // After this last squaring a120 holds the candidate, and t receives its square so it can
        // be compared with x.
        Curve25519Field.square(a120, a120);
        Curve25519Field.square(a120, t);
        if (Nat256.isEqual(x, t))
        {
            return new Curve25519FieldElement(a120);
        }

        // If the first candidate fails, it is multiplied by SQRT_MINUS_ONE and checked a second
        // time.
        Curve25519Field.multiply(a120, SQRT_MINUS_ONE, a120);
        Curve25519Field.square(a120, t);
        if (Nat256.isEqual(x, t))
        {
            return new Curve25519FieldElement(a120);
        }

        // Callers must handle null, which is returned when neither candidate squares back to x.
        return null;   
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) return true;
        // Equality compares the limbs word by word, so it only matches equal field values when
        // both sides are reduced below the prime.
        if (!(obj instanceof Curve25519FieldElement)) return false;

        Curve25519FieldElement o = (Curve25519FieldElement)obj;
        return Nat256.isEqual(limbs, o.limbs);
    }

    /**
     * Combines Q's hash with a hash of all eight limbs, so elements with equal limbs hash alike,
     * which keeps hashCode in line with equals.
     */
    @Override
    public final int hashCode() {return Q.hashCode() ^ ByteUtils.arrayHash(limbs, 8);}

    /**
     * The eight-limb constant that sqrt multiplies by in its second attempt.
     */
    public static final int[] SQRT_MINUS_ONE = new int[]{0x4a0ea0b0, 0xc4ee1b27, 0xad2fe478,
               0x2f431806, 0x3dfbd7a7, 0x2b4d0099, 0x4fc1df0b, 0x2b832480};
}
