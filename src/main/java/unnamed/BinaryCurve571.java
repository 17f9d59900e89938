/*
 * Defines a Koblitz curve over GF(2^571) with a = 0, b = 1 and cofactor 4, and acts as the factory
 * for its field elements, points and lookup tables. Every element and point it creates uses
 * BinaryField571Element coordinates. createLookupTable reads their limb arrays directly, so every
 * point handed to it must come from this curve.
 */
package unnamed;

import java.math.BigInteger;

public class BinaryCurve571 extends BinaryCurve {
    public static final FieldElement[] basePoints = {
            new BinaryField571Element(CurveConstants.BASE)
    };

    /**
     * A single shared point at infinity with null coordinates, returned by every getInfinity call.
     */
    public final BinaryCurvePoint infinity = new BinaryCurvePoint(this, null, null, 17);

    /**
     * {@link BinaryCurve571} 的构造函数。
     * 本类用于处理二进制扩展域 {@code GF(2^m)} 上的椭圆曲线运算
     * 具体来说，{@link BinaryCurve571} 表示基于不可约多项式
     * {@code x^571 + x^10 + x^5 + x^2 + 1} 的椭圆曲线
     */
    public BinaryCurve571() {
        super(571, 2, 5, 10);

        this.coefficientA = new BinaryField571Element(BigInteger.valueOf(0L));
        this.coefficientB = new BinaryField571Element(BigInteger.valueOf(1L));
        // The leading 1 makes BigInteger treat the decoded bytes as an unsigned big-endian
        // magnitude.
        this.order = new BigInteger(1, HexCodec.decode("020000000000000000000000000000000000000000000000000000000000000000000000131850E1F19A63E4B391A8DB917F4138B630D84BE5D639381E91DEB45CFE778F637C1001"));
        this.cofactor = BigInteger.valueOf(4);

        // Only this coordinate system is accepted, matching supportsCoordinateSystem.
        this.coordinateSystem = 6;
    }

    @Override
    public final CurveModel cloneCurve()
    {
        return new BinaryCurve571();
    }

    @Override
    public final LookupTable createLookupTable(final CurvePoint[] points, final int off)
    {
        // Each point takes 18 longs, 9 for x and then 9 for y, since 9 limbs of 64 bits hold 571
        // bits. For off = 3 the table has 54 longs, and point 2 starts at 36 with its y at 45.
        final int FE_INTS = 18;
        final long[] table = new long[off * FE_INTS];
        for (int i = 0, pos = 0; i < off; i++)
        {
            final CurvePoint p = points[i];
            LongArrays.copyInto(((BinaryField571Element) p.x).limbs, table, pos);
            LongArrays.copyInto(((BinaryField571Element) p.y).limbs, table, pos + 9);
            pos += FE_INTS;
        }

        return new CachedLookupTable(this, off, table, 0);
    }

    @Override
    public final PointMultiplier createDefaultMultiplier()
    {
        return new DefaultPointMultiplier();
    }

    @Override
    public final CurvePoint createRawPoint(FieldElement x, FieldElement y)
    {
        return new BinaryCurvePoint(this, x, y, 17);
    }

    @Override
    public final CurvePoint createRawPointWithZ(FieldElement x, FieldElement y, FieldElement[] z)
    {
        return new BinaryCurvePoint(this, x, y, z, 17);
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger x)
    {
        return new BinaryField571Element(x);
    }

    @Override
    public final int getFieldSize()
    {
        return 571;
    }

    @Override
    public final CurvePoint getInfinity()
    {
        return infinity;
    }

    @Override
    public final boolean supportsCoordinateSystem(int coord)
    {
        return coord == 6;
    }

    @Override
    public final boolean isKoblitz()
    {
        return true;
    }
}
