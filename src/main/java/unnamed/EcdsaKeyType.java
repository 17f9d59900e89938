/*
 * Tracker subclass reporting a fixed ECDSA signature type and name, with the key size handed to
 * the base constructor.
 */
package unnamed;

public final class EcdsaKeyType
    extends Tracker
{

    @Override
    public final KeyAlgorithm getSignatureType()
    {
        return KeyAlgorithm.ECDSA;
    }

    @Override
    public final String getName()
    {
        return "ECDSA";
    }

    public EcdsaKeyType(final int keySize)
    {
        super(keySize);
    }
}
