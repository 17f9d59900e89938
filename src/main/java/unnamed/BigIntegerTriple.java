/*
 * Holds three BigInteger values as cipher parameters, with value equality over all three and an
 * optional ValidationParameters owner.
 */
package unnamed;

import java.math.BigInteger;

public final class BigIntegerTriple implements CipherParameters {

	public ValidationParameters owner;
	public final BigInteger privateExponent;
	public final BigInteger modulus;
	public final BigInteger publicExponent;

	/**
	 * This form also records the owner. The three-argument constructor leaves owner null, and
	 * equality and hashing ignore it either way.
	 */
	public BigIntegerTriple(BigInteger bigInteger, BigInteger bigInteger2, BigInteger bigInteger3, ValidationParameters validationParameters) {
		this.privateExponent = bigInteger;
		this.modulus = bigInteger2;
		this.publicExponent = bigInteger3;
		this.owner = validationParameters;
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof BigIntegerTriple)) {
			return false;
		}
		BigIntegerTriple other = (BigIntegerTriple) obj;
		// Each comparison calls equals on the other object's field, so a null field there throws
		// NullPointerException.
		return other.privateExponent.equals(this.privateExponent) && other.modulus.equals(
				this.modulus) && other.publicExponent.equals(this.publicExponent);
	}

	@Override
	public final int hashCode() {
		// XOR of the three field hashes, which agrees with equals because equals compares the same
		// three fields.
		return (this.privateExponent.hashCode() ^ this.modulus.hashCode()) ^ this.publicExponent.hashCode();
	}

	public BigIntegerTriple(BigInteger bigInteger, BigInteger bigInteger2, BigInteger bigInteger3) {
		this.privateExponent = bigInteger;
		this.modulus = bigInteger2;
		this.publicExponent = bigInteger3;
	}

}
