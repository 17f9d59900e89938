/*
 * Sequence of encodable elements that writes itself under the constructed SEQUENCE tag and reports
 * an encoded length.
 */
package unnamed;

import java.io.IOException;

public class DerSequence extends Asn1Tagged {
  @Override
  public final void encode(OutputWriter outputWriter, boolean withTag) throws IOException {
    // 48 is the constructed SEQUENCE tag
    outputWriter.writeEncoded(withTag, 48, this.elements);
  }

  @Override
  public final int encodedLength() throws IOException {
    // Sums the encoded length of each element's primitive form and then adds 4; for elements of
    // lengths 3 and 5 it returns 12.
    int result = 0;
    int length = this.elements.length;
    for (int i = 0; i < length; i++) {
      ContentBytes contentBytes = this.elements[i].toPrimitive();
      result += contentBytes.encodedLength();
    }
    return result + 4;
  }

  public DerSequence(ArrayBuilder builder) {
    super(builder);
  }

  public DerSequence() {
  }
}
