package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * base class for an ASN.1 object.
 */
public abstract class AbstractEncoder
        implements ASN1Value, ASN1Marker {
    /**
     * Produce an object suitable for an OutputWriter.
     *
     * @return a primitive object.
     */
    @Override
    public abstract Asn1Primitive toPrimitive();

    /**
     * Return the default encoding of the object.
     *
     * @return an encoded byte array.
     * @throws IOException if an encoding cannot be made.
     */
    @Override
    public final byte[] getEncoded()
            throws IOException {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        // getEncoded goes through writeEncodedTo, so a subclass overriding that method changes
        // this result too.
        writeEncodedTo(bOut);

        return bOut.toByteArray();
    }

    /**
     * Return an encoding using the specified encoding type.
     *
     * @param encoding the encoding label.
     * @return a byte array containing the requested encoding.
     * @throws IOException on an encoding error.
     */
    public final byte[] getEncodedWithLabel(String encoding)
            throws IOException {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        // The label only reaches OutputWriter.create; this class does not check it.
        writeEncodedWithLabel(bOut, encoding);

        return bOut.toByteArray();
    }

    /**
     * Write the encoded object to the passed in stream.
     *
     * @param stream a stream to use for the encoding.
     * @throws IOException on an encoding error.
     */
    public void writeEncodedTo(ByteArrayOutputStream stream)
            throws IOException {
        OutputWriter asn1OutputStream = new OutputWriter(stream);

        asn1OutputStream.writeObject(this);
    }

    /**
     * Write the encoded object to the passed in stream, with the encoding indicated by the encoding label.
     *
     * @param stream a stream to use for the encoding.
     * @param encoding the encoding label.
     * @throws IOException on an encoding error.
     */
    public void writeEncodedWithLabel(ByteArrayOutputStream stream, String encoding)
            throws IOException {
        OutputWriter
                asn1OutputStream = OutputWriter.create(stream, encoding);

        asn1OutputStream.writeObject(this);
    }

    @Override
    public int hashCode() {
        // Hashing the primitive form keeps hashCode consistent with equals, which also compares
        // primitives. toPrimitive must return equal primitives for equal objects.
        return toPrimitive().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Any ASN1Value can equal this one, not only subclasses of this class, because only the
        // primitive forms are compared.
        if (!(o instanceof ASN1Value)) {
            return false;
        }

        ASN1Value other = (ASN1Value) o;

        return this.toPrimitive().primitiveEquals(other.toPrimitive());
    }
}
