/*
 * Pairs an algorithm identifier with a bit-string payload and converts between this pair and a
 * two-element ASN.1 sequence. The constructors take either raw bytes or an encoder whose DER form
 * becomes the payload, from parses a sequence, and toPrimitive rebuilds one.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public final class PairSequence extends AbstractEncoder {
  public KeyAlgorithmId algorithm;
  public BitStringValue parameters;

  public PairSequence(KeyAlgorithmId algorithmID, AbstractEncoder abstractEncoder) throws IOException {
    this.parameters = new BitStringValue(abstractEncoder.toPrimitive().getEncoded("DER"), 0);
    this.algorithm = algorithmID;
  }

  public PairSequence(KeyAlgorithmId algorithmID, byte[] bytes) {
    this.parameters = new BitStringValue(bytes, 0);
    this.algorithm = algorithmID;
  }

  public PairSequence() {
  }

  /**
   * An existing instance is returned as is and null gives null. Otherwise the sequence must hold
   * exactly two elements, algorithm first, and any other size is passed to Failures.report, after
   * which the method returns null.
   */
  public static PairSequence from(Object object) {
    if (object instanceof PairSequence) return (PairSequence) object;
    else if (object != null) {
      Asn1Tagged sequence = Asn1Tagged.from(object);
      PairSequence publicKeyInfo = new PairSequence();
      if (sequence.size() == 2) {
        Enumeration objects = sequence.objects();
        publicKeyInfo.algorithm = KeyAlgorithmId.from(objects.nextElement());
        publicKeyInfo.parameters = BitStringValue.from(objects.nextElement());
        return publicKeyInfo;
      } else {
        Failures.report(sequence.size(), "Bad sequence size: ");
      }
    }
    return null;
  }

  @Override
  public final ContentBytes toPrimitive() {
    // The element order, algorithm then parameters, matches the order that from reads, so a value
    // parsed from this output comes back equal.
    ArrayBuilder aSN1EncodableVector = new ArrayBuilder(2);
    aSN1EncodableVector.add(this.algorithm);
    aSN1EncodableVector.add(this.parameters);
    return new SequenceEncoding(aSN1EncodableVector);
  }

  public final ContentBytes toParametersPrimitive() {
    // Parses the bit string's bytes back into an ASN.1 primitive, the reverse of the encoder
    // constructor.
    return ContentBytes.fromBytes(this.parameters.getBytes());
  }
}
