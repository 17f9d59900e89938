/*
 * Enum of two certificate encoding kinds; each constant puts its byte code into
 * EncodingTypeLookup.byValue as it is built.
 */
package unnamed;

public enum CertificateEncodingType {
    fullCertificate((byte) 0),
    subjectPublicKeyInfo((byte) 1);

    public final byte byteValue;

    CertificateEncodingType(byte byteValue) {
        this.byteValue = byteValue;
        EncodingTypeLookup.byValue.put(byteValue, this);
    }


}
