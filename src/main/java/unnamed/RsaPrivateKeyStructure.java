package unnamed;

import java.math.BigInteger;

/**
 * PKCS#1 RSAPrivateKey structure.
 * <pre>
 *  RSAPrivateKey ::= SEQUENCE {
 *                    version Version,
 *                    modulus INTEGER, -- n
 *                    publicExponent INTEGER, -- e
 *                    privateExponent INTEGER, -- d
 *                    prime1 INTEGER, -- p
 *                    prime2 INTEGER, -- q
 *                    exponent1 INTEGER, -- d mod (p-1)
 *                    exponent2 INTEGER, -- d mod (q-1)
 *                    coefficient INTEGER, -- (inverse of q) mod p
 *                    otherPrimeInfos OtherPrimeInfos OPTIONAL
 *                    }
 * </pre>
 */
public final class RsaPrivateKeyStructure extends AbstractEncoder {
    public BigInteger version;
    public BigInteger modulus; // n
    public BigInteger publicExponent; // e
    public BigInteger privateExponent; // d
    public BigInteger prime1; // p
    public BigInteger prime2; // q
    public BigInteger exponent1; // d mod (p-1)
    public BigInteger exponent2; // d mod (q-1)
    public BigInteger coefficient; // (inverse of q) mod p
    public Asn1Tagged otherPrimeInfos;

    @Override
    public ContentBytes toAsn1Primitive() {
        // Capacity 10 holds the nine integers plus the optional otherPrimeInfos.
        ArrayBuilder v = new ArrayBuilder(10);
        // Adds run in the SEQUENCE order shown above. Reordering them changes the encoding, and
        // PKCS#1 readers then misread every field after the change.
        v.add(new Asn1Integer(version));
        v.add(new Asn1Integer(modulus));
        v.add(new Asn1Integer(publicExponent));
        v.add(new Asn1Integer(privateExponent));
        v.add(new Asn1Integer(prime1));
        v.add(new Asn1Integer(prime2));
        v.add(new Asn1Integer(exponent1));
        v.add(new Asn1Integer(exponent2));
        v.add(new Asn1Integer(coefficient));
        // otherPrimeInfos is OPTIONAL, so a null field is left out rather than encoded.
        if (otherPrimeInfos != null) {
            v.add(otherPrimeInfos);
        }

        return new SequenceEncoding(v);
    }
}
