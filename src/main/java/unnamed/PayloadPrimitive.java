package unnamed;

/** encodes an algorithm identifier and payload bytes as a two-element sequence */
public final class PayloadPrimitive extends AsnEncodable {
    public byte[] payload;
    public KeyAlgorithmId algorithm;

    @Override
    public final Asn1Primitive toAsn1Primitive() {
        // Element order is fixed: algorithm first, then the payload bytes. The capacity of 2
        // matches.
        final Asn1Sequence seq = new Asn1Sequence(2);
        seq.add(this.algorithm);
        seq.add(new RawBytes(this.payload));
        return new CompoundExpression(seq);
    }

}
