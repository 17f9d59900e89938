/*
 * Holds a name, a DnsEntry and a DnsClass, built either from values with the class fixed to IN or
 * by reading name, type and class from a stream. Its serialized bytes are computed once and then
 * drive equality and hashing, so two instances are equal exactly when they serialize to the same
 * bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class CachedRecord {   
    public byte[] payload;
    public final SignerName name;
    public final DnsEntry version;
    public final DnsClass kind;

    public CachedRecord(SignerName signerName, DnsEntry entry) {
        this(signerName, entry, 0);
    }

    /**
     * reserved is accepted but not stored.
     */
    public CachedRecord(SignerName signerName, DnsEntry entry, int reserved) {
        this.name = signerName;
        this.version = entry;
        this.kind = DnsClass.IN;
    }

    public CachedRecord(DataInputStream stream, byte[] data) {
        try {
            name = SignerName.parse(stream, data);
            // Stream field order matches toBytes: the name, then two unsigned 16-bit values for
            // the entry and the class.
            version = DnsEntry.fromValue(stream.readUnsignedShort());
            int classValue = stream.readUnsignedShort();
            kind = (DnsClass) DnsClass.byValue.get(classValue);
        } catch (Throwable thrown) {
            // Any failure, a checked IOException included, propagates unchanged as an unchecked
            // throw.
            throw sneakyThrow(thrown);
        }
    }

    // Serialized form, built once and cached.
    public final byte[] toBytes() {
        if (payload == null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
            DataOutputStream out = new DataOutputStream(stream);
            try {
                name.writeTo(out);
                out.writeShort(version.getValue());
                out.writeShort(kind.getValue());
                out.flush();
            } catch (IOException e) {
                CoroutineCompletion.rethrow(e);
                return null;
            }
            // The bytes are cached only after a successful write.
            payload = stream.toByteArray();
        }
        return payload;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CachedRecord)) {
            return false;
        }
        // Compares serialized forms, so the first call on either side also builds and caches that
        // side's bytes.
        return Arrays.equals(toBytes(), ((CachedRecord) o).toBytes());
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(toBytes());
    }

    @Override
    public final String toString() {
        // Prints the name and a dot, then class and entry, separated by tabs.
        return name.asString() + ".\t" + kind + "\t" + version;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
