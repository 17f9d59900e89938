/*
 * Performs raw RSA on one block. init hands the key and direction to the shared RsaCoreEngine, and
 * processBlock turns the input bytes into an unsigned integer below the modulus, runs the core
 * operation and resizes the result bytes. Private-key operations that have a public exponent are
 * blinded with a random factor and checked by re-applying that exponent before any output is
 * returned.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

public class RsaEngine implements AsymmetricBlockCipher {

    public final RsaCoreEngine engine;
    public RsaKey key;
    public static final BigInteger ONE = BigInteger.valueOf(1);
    public SecureRandom random;

    public RsaEngine() {
        this.engine = new RsaCoreEngine();
    }

    @Override
    public void init(boolean forEncryption, CipherParameters param) {
        // A ParametersWithRandom supplies both the key and the random source; a bare private key
        // falls back to SecureRandomProvider's source instead.
        if (param instanceof ParametersWithRandom) {
            ParametersWithRandom rParam = (ParametersWithRandom) param;
            this.key = (RsaKey) rParam.parameters;
            this.engine.key = this.key;
            this.engine.forEncryption = forEncryption;

            // blinding is only used with private keys
            if (this.key instanceof RsaPrivateKey) {
                this.random = rParam.random;
            } else {
                this.random = null;
            }
        } else {
            this.key = (RsaKey) param;
            this.engine.key = this.key;
            this.engine.forEncryption = forEncryption;

            // blinding is only used with private keys
            if (this.key instanceof RsaPrivateKey) {
                this.random = SecureRandomProvider.getSecureRandom();
            } else {
                this.random = null;
            }
        }
    }

    @Override
    public int getInputBlockSize() {
        return engine.getInputBlockSize();
    }

    @Override
    public int getOutputBlockSize() {
        return engine.getOutputBlockSize();
    }

    @Override
    public byte[] processBlock(int inLen, byte[] in) {
        // Only the first inLen bytes of in are used, and init must have set a key first.
        if (key != null) {
            if (inLen > engine.getInputBlockSize() + 1) {
                throw new DataLengthException("input too large for RSA cipher.");
            }

            // Encryption accepts one byte beyond the input block size, such as a leading zero,
            // while decryption does not; the modulus comparison below still rejects any value that
            // is too large.
            if (inLen == engine.getInputBlockSize() + 1 && !engine.forEncryption) {
                throw new DataLengthException("input too large for RSA cipher.");
            }

            if (inLen != in.length) {
                byte[] tmp = new byte[inLen];
                System.arraycopy(in, 0, tmp, 0, inLen);
                in = tmp;
            }

            final BigInteger input = new BigInteger(1, in);
            BigInteger result;

            // The input must be strictly below the modulus, so a value equal to n is rejected even
            // when its byte length fits.
            if (input.compareTo(((RsaKey) engine.key).modulus) >= 0) {
                throw new DataLengthException("input too large for RSA cipher.");
            }

            if (key instanceof RsaPrivateKey) {
                final RsaPrivateKey k = (RsaPrivateKey) key;

                // blind the input with a random factor.
                final BigInteger d = k.publicExponent;

                if (d != null) {
                    // compute the blinding factor.
                    final BigInteger n = k.modulus;
                    final BigInteger r = BigIntegers.createRandomInRange(ONE, n.subtract(ONE), random);

                    // The core result for (r^e * m) mod n is r times the plain result, so
                    // multiplying by the inverse of r recovers that result without the core ever
                    // seeing m itself.
                    result = r.modPow(d, n).multiply(input).mod(n);
                    result = engine.processBlock(result)
                        .multiply(r.modInverse(n)).mod(n); // r^-1 mod n
                    // verify
                    if (!input.equals(
                        result.modPow(d, n))) {
                        IllegalStateHelper.throwIllegalState("RSA engine faulty decryption/signing detected");
                        return null;
                    }
                } else {
                    result = engine.processBlock(input);
                }
            } else {
                result = engine.processBlock(input);
            }

            final byte[] output = result.toByteArray();

            if (engine.forEncryption) {
                // A leading sign byte that makes the result longer than the block is dropped, and
                // shorter results are left-padded with zeros; with an output block of 128, a
                // 127-byte result becomes 128 bytes with one leading 00.
                if (output[0] == 0 && output.length > engine.getOutputBlockSize()) {
                    final byte[] tmp = new byte[output.length - 1];
                    System.arraycopy(output, 1, tmp, 0, tmp.length);

                    return tmp;
                }

                if (output.length < engine.getOutputBlockSize()) {
                    final byte[] tmp = new byte[engine.getOutputBlockSize()];
                    System.arraycopy(output, 0, tmp, tmp.length - output.length, output.length);

                    return tmp;
                }

                return output;
            }

            byte[] tmp;
            // Decryption strips only a leading 00 and keeps the natural length, so a zero result
            // becomes an empty array.
            if (output[0] == 0) {
                tmp = new byte[output.length - 1];
                System.arraycopy(output, 1, tmp, 0, tmp.length);
            } else {
                tmp = new byte[output.length];
                System.arraycopy(output, 0, tmp, 0, tmp.length);
            }

            // The intermediate array is zeroed after copying, so the plain result does not remain
            // in it.
            Arrays.fill(output, (byte) 0);
            return tmp;
        }

        IllegalStateHelper.throwIllegalState("RSA engine not initialised");
        return null;
    }
}
