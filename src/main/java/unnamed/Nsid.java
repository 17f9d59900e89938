/*
 * Identifier that wraps a raw byte array under the NSID type. Builder formatting goes through
 * ByteFormatter, while describe puts the type before the bytes read as US-ASCII text.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public final class Nsid extends IdentifierBase {
    static {
        new Nsid(new byte[0]);
    }

    public Nsid(final byte[] array) {
        super(array);
    }

    @Override  // unnamed.IdentifierBase
    public StringBuilder newBuilder() {
        return ByteFormatter.format(data);
    }

    @Override  // unnamed.IdentifierBase
    public IdentifierType getNamespace() {
        return IdentifierType.NSID;
    }

    @Override  // unnamed.IdentifierBase
    public CharSequence describe() {
        return IdentifierType.NSID + ": " + new String(data, StandardCharsets.US_ASCII);
    }
}
