/*
 * Mutable holder pairing a BigInteger value with a SecureRandom, plus a shared BigInteger zero
 * constant.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public class GenerationParams
{
    public static final BigInteger ZERO = BigInteger.valueOf(0);

    public BigInteger value;
    public SecureRandom random;
}
