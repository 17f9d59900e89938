/*
 * Holds a 32-byte X25519 private scalar, either drawn from a SecureRandom and clamped, or copied
 * from the first 32 bytes of an encoded array.
 */
package unnamed;

import java.security.SecureRandom;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public final class X25519PrivateKey extends AsymmetricKeyParameter {

    public final byte[] key = new byte[32];

    public X25519PrivateKey(SecureRandom secureRandom) {
        super(true);
        secureRandom.nextBytes(this.key);
        // clamp the random scalar as X25519 requires
        byte[] bytes = this.key;
        // Clears the low three bits of the first byte, then the top bit of the last, then sets its
        // second-highest bit.
        bytes[0] = (byte) (bytes[0] & 248);
        bytes[31] = (byte) (bytes[31] & 127);
        bytes[31] = (byte) (bytes[31] | 64);
    }

    public X25519PrivateKey(byte[] encoded) {
        super(true);
        System.arraycopy(encoded, 0, this.key, 0, 32);
    }
}
