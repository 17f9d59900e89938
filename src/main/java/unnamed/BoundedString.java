/*
 * Wraps a string as a serializable CharSequence whose reads, equality and hash all come from that
 * string. It also offers a static check that a string's UTF-8 form is between 1 and 1023 bytes.
 * The constructor does not run that check.
 */
package unnamed;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public abstract class BoundedString implements CharSequence, Serializable {
    private static final long serialVersionUID = 1;
    private final String part;

    public BoundedString(String str) {
        this.part = str;
    }

    /**
     * Measures UTF-8 bytes, not chars. For example, 400 three-byte characters make 1200 bytes and
     * fail, even though length() would be 400. A null str fails in getBytes with
     * NullPointerException, which is rethrown.
     */
    public static void checkValidLength(String str) {
        try {
            byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
            if (bytes.length > 1023) {
                throw new org.jxmpp.stringprep.XmppStringprepException(str, "Given string is longer then 1023 bytes");
            }
            if (bytes.length == 0) {
                throw new org.jxmpp.stringprep.XmppStringprepException(str, "Argument can't be the empty string");
            }
        } catch (Throwable th) {
            // Every failure, including XmppStringprepException, is rethrown unchanged without being
            // wrapped.
            throw sneakyThrow(th);
        }
    }

    @Override // java.lang.CharSequence
    public final char charAt(int i) {
        return this.part.charAt(i);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Any object whose toString gives the same text counts as equal, including a plain String
        // or another subclass.
        return this.part.equals(obj.toString());
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Uses the wrapped string's hash, so objects equal through toString to a String also share
        // its hash.
        return this.part.hashCode();
    }

    @Override // java.lang.CharSequence
    public final int length() {
        return this.part.length();
    }

    @Override // java.lang.CharSequence
    public final CharSequence subSequence(int i, int i2) {
        return this.part.subSequence(i, i2);
    }

    @Override // java.lang.CharSequence
    public final String toString() {
        return this.part;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
