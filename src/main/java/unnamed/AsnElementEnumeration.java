/*
 * Walks the elements of one of three containers using a single position cursor. The container type
 * is picked by kind, and source is cast to it on every call. hasMoreElements and nextElement share
 * that cursor, so each successful nextElement advances it by one. For a three-element sequence the
 * calls return elements 0, 1 and 2, and hasMoreElements then reports false.
 */
package unnamed;

import java.util.Enumeration;

public final class AsnElementEnumeration implements Enumeration {
    // 0 = sequence elements, 1 = set elements, otherwise a plain item array
    public final int kind;
    public final ContentBytes source;
    public int position;

    public AsnElementEnumeration(ContentBytes source, int kind) {
        this.kind = kind;
        this.source = source;
        this.position = 0;
    }

    @Override
    public final boolean hasMoreElements() {
        switch (this.kind) {
            case 0:
                return this.position < ((Asn1Tagged) this.source).elements.length;
            case 1:
                return this.position < ((ArrayValue) this.source).elements.length;
            default:
                return this.position < ((BytesFromStream) this.source).items.length;
        }
    }

    @Override
    public final Object nextElement() {
        switch (this.kind) {
            case 0:
                Asn1Tagged asn1Tagged = (Asn1Tagged) this.source;
                int i = this.position;
                ASN1Value[] aSN1ValueArr = asn1Tagged.elements;
                if (i < aSN1ValueArr.length) {
                    this.position = i + 1;
                    return aSN1ValueArr[i];
                }
                // Reached only when the cursor has passed the end; null is returned only if
                // Errors.noSuchElement returns normally.
                Errors.noSuchElement("ASN1Sequence Enumeration");
                return null;
            case 1:
                ArrayValue arrayValue = (ArrayValue) this.source;
                int i2 = this.position;
                ASN1Value[] aSN1ValueArr2 = arrayValue.elements;
                if (i2 < aSN1ValueArr2.length) {
                    this.position = i2 + 1;
                    return aSN1ValueArr2[i2];
                }
                Errors.noSuchElement("ASN1Set Enumeration");
                return null;
            default:
                // This branch indexes items with no bounds check, so a read past the end throws
                // ArrayIndexOutOfBoundsException; hasMoreElements has to be checked first.
                BytesFromStream bytesFromStream = (BytesFromStream) this.source;
                int i3 = this.position;
                this.position = i3 + 1;
                return bytesFromStream.items[i3];
        }
    }
}
