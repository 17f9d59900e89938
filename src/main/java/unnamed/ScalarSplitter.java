/*
 * Splits a scalar k into two parts using the vectors and rounding constants held in
 * curveParams.second. It also keeps a DynamicHandler built from curveParams.first, converted to a
 * field element of the given curve.
 */
package unnamed;

import java.math.BigInteger;

/**
 * 使用参数中的格基将标量分解为两个较小的分量
 */
public final class ScalarSplitter {
    public final KeyMaterial curveParams;
    public final DynamicHandler multiplier;

    public ScalarSplitter(EllipticCurve curve, KeyMaterial curveParams) {
        this.curveParams = curveParams;
        this.multiplier = new DynamicHandler(
                curve.fromBigInteger((BigInteger) curveParams.first), 7
        );
    }

    public final BigInteger[] split(BigInteger k) {
        SplitParameters p = (SplitParameters) curveParams.second;
        int bits = p.bits;

        BigInteger b1 = ScalarMath.roundProduct(k, p.g1, bits);
        BigInteger b2 = ScalarMath.roundProduct(k, p.g2, bits);

        // s and t come from subtracting the rounded lattice combination; if b1 and b2 are both
        // zero, the split is (k, 0).
        BigInteger s = k.subtract(
                b1.multiply(p.v1A).add(b2.multiply(p.v2A))
        );
        BigInteger t = (b1.multiply(p.v1B).add(b2.multiply(p.v2B))).negate();

        return new BigInteger[]{s, t};
    }
}
