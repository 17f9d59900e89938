/*
 * Key parameters that pair one BigInteger value with an RsaKeySpec; two instances are equal only
 * when their values match and the base-class check also passes.
 */
package unnamed;

import java.math.BigInteger;

public final class BigIntKeyParameters extends KeyParameters
{
    public final BigInteger value;

    public BigIntKeyParameters(
        BigInteger value,
        RsaKeySpec parameters)
    {
        super(true, parameters);
        this.value = value;
    }

    @Override
    public final boolean equals(
        Object o)
    {
        if (!(o instanceof BigIntKeyParameters))
        {
            return false;
        }

        BigIntKeyParameters other = (BigIntKeyParameters)o;

        if (!other.value.equals(value))
        {
            return false;
        }

        return super.equals(o);
    }

    @Override
    public final int hashCode()
    {
        // Hashes only the value, which stays consistent with equals because equal objects must
        // already have equal values.
        return value.hashCode();
    }
}
