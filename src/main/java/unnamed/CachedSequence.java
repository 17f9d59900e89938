/*
 * Encodes a sequence of ASN.1 values under a constructed SET tag and keeps the summed encoded
 * length of its elements' primitive forms in cachedLength, where a negative value means not yet
 * computed. encode either converts the elements and measures them in one pass, or gets the length
 * from computeEncodedLength and then writes the elements through a sub-writer. encodedLength adds
 * the tag and length bytes around that cached content length.
 */
package unnamed;

import java.io.IOException;

public class CachedSequence extends ArrayValue {
    /**
     * Content length in bytes; every constructor sets it to -1, and the first computation fills it
     * in.
     */
    public int cachedLength;

    @Override
    public final void encode(OutputWriter dst, boolean withTag) throws IOException {
        if (withTag) {
            // constructed SET tag
            dst.writeByte(49);
        }
        OutputWriter subWriter = dst.subWriter();
        ASN1Value[] elements = this.elements;
        int length = elements.length;
        int i = 0;
        // With no cached length and at most 16 elements, each element is converted to a primitive
        // once and kept in an array, so its length and its written form come from the same
        // conversion.
        if (this.cachedLength < 0 && length <= 16) {
            Asn1Primitive[] primitives = new Asn1Primitive[length];
            int i2 = 0;
            for (int i3 = 0; i3 < length; i3++) {
                ASN1Value element = elements[i3];
                Asn1Primitive primitive = element.toAsn1Primitive().toPrimitive();
                primitives[i3] = primitive;
                i2 += primitive.encodedLength();
            }
            this.cachedLength = i2;
            dst.writeLength(i2);
            while (i < length) {
                subWriter.writePrimitive(primitives[i], true);
                i++;
            }
            return;
        }
        // Otherwise the length comes from the cache or is computed first, and elements are written
        // from toAsn1Primitive without the toPrimitive step that the length uses.
        dst.writeLength(computeEncodedLength());
        while (i < length) {
            subWriter.writePrimitive(elements[i].toAsn1Primitive(), true);
            i++;
        }
    }

    public final int computeEncodedLength() throws IOException {
        if (this.cachedLength < 0) {
            int i = 0;
            for (ASN1Value element : this.elements) {
                i += element.toAsn1Primitive().toPrimitive().encodedLength();
            }
            this.cachedLength = i;
        }
        return this.cachedLength;
    }

    @Override
    public final int encodedLength() throws IOException {
        int contentLength = computeEncodedLength();
        return VarIntUtil.lengthOfLength(contentLength) + 1 + contentLength;
    }

    @Override
    public final Asn1Primitive toPrimitive() {
        return this;
    }

    public CachedSequence() {
        this.cachedLength = -1;
    }

    public CachedSequence(Asn1Primitive asn1Primitive) {
        super(asn1Primitive);
        this.cachedLength = -1;
    }

    public CachedSequence(boolean z, ASN1Value[] values) {
        super(z, values);
        this.cachedLength = -1;
    }

    public CachedSequence(Asn1Sequence asn1Sequence) {
        super(asn1Sequence);
        this.cachedLength = -1;
    }
}
