/*
 * Immutable pair of BigIntegers used as Bouncy Castle cipher parameters, with value equality over
 * both fields.
 */
package unnamed;

import java.math.BigInteger;

import org.bouncycastle.crypto.CipherParameters;

public final class RsaKeySpec implements CipherParameters {
    public final BigInteger modulus;
    public final BigInteger exponent;

    /**
     * The first argument becomes the exponent and the second the modulus.
     */
    public RsaKeySpec(BigInteger publicKey, BigInteger modulus) {
        super();
        this.modulus = modulus;
        this.exponent = publicKey;
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal = false;
        if (other instanceof RsaKeySpec) {
            RsaKeySpec key = (RsaKeySpec) other;
            if (key.exponent.equals(this.exponent) && key.modulus.equals(this.modulus)) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // The XOR of both field hashes agrees with equals; a null field would throw here and in
        // equals.
        return this.exponent.hashCode() ^ this.modulus.hashCode();
    }
}
