/*
 * Implements a JCA key factory for the key classes PrivateKeyImpl and PublicKeyImpl. Encoded specs
 * come in through engineGeneratePrivate (PKCS#8) and engineGeneratePublic (X.509), which parse the
 * bytes, convert them to key parameters and wrap them in a new key object. engineGetKeySpec goes
 * the other way, using each key's getEncoded output. Any parse or conversion failure surfaces as
 * InvalidKeySpecException carrying the original exception as its cause.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class AsymmetricKeyFactory extends KeyFactorySpi implements KeyFactoryProvider {

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class keyspec) throws InvalidKeySpecException {
        // A private key matches only a PKCS8 spec class and a public key only an X509 one; a
        // mismatched request, such as X509EncodedKeySpec for a private key, falls through to the
        // final throw.
        if (key instanceof PrivateKeyImpl) {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(keyspec)) {
                return new PKCS8EncodedKeySpec(((PrivateKeyImpl) key).getEncoded());
            }
        } else {
            if (!(key instanceof PublicKeyImpl))
                throw new InvalidKeySpecException("unsupported key type: " + key.getClass() + ".");
            if (X509EncodedKeySpec.class.isAssignableFrom(keyspec)) {
                return new X509EncodedKeySpec(((PublicKeyImpl) key).getEncoded());
            }
        }

        throw new InvalidKeySpecException(MessageFormatter.format("unknown key specification: ", keyspec, "."));
    }

    @Override
    public final PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
        if (keySpec instanceof X509EncodedKeySpec) {
            byte[] encoded = ((X509EncodedKeySpec) keySpec).getEncoded();
            try {
                PairSequence sequence = PairSequence.getInstance(encoded);
                PublicKeyImpl publicKey = new PublicKeyImpl();
                publicKey.keyParams = (BooleanBaseDelegate) KeyConverter.createKey(sequence);
                return publicKey;
            } catch (Exception e) {
                throw new InvalidKeySpecException(e.toString(), e);
            }
        } else {
            // The null return is reached only if the helper returns without throwing.
            UnreachableCodeThrower.throwInvalidSpec(keySpec, "unknown key specification: ");
            return null;
        }
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        // A key of either supported class comes back as the same object with no conversion; any
        // other key is rejected.
        if (!(key instanceof PrivateKeyImpl)) {
            if (!(key instanceof PublicKeyImpl)) {
                throw new InvalidKeyException("unsupported key type");
            } else {
                return key;
            }
        } else {
            return key;
        }
    }

    @Override
    public final PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
        if (!(keySpec instanceof PKCS8EncodedKeySpec)) {
            throw new InvalidKeySpecException("unsupported key specification: " + keySpec.getClass() + ".");
        } else {
            byte[] encoded = ((PKCS8EncodedKeySpec) keySpec).getEncoded();
            try {
                // The attributes are copied from the parsed info before the parameters are
                // converted, and the key is returned only once both steps succeed.
                PrivateKeyInfo keyInfo = PrivateKeyInfo.getInstance(Asn1Primitive.fromByteArray(encoded));
                PrivateKeyImpl privateKey = new PrivateKeyImpl();
                privateKey.attributes = keyInfo.attributes;
                privateKey.keyParams = (BooleanBaseDelegate) PrivateKeyConverter.createKey(keyInfo);
                return privateKey;
            } catch (Exception e) {
                throw new InvalidKeySpecException(e.toString(), e);
            }
        }
    }
}
