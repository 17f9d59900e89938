/*
 * Mutable NamedFlagBase with public flags, limit and payload fields, initially zero or null.
 */
package unnamed;

public final class NamedFlagValue extends NamedFlagBase {
    public int flags;
    public int limit;
    public PayloadHolder payload;
    public NamedFlagValue(boolean z, String str) {
        super(z, str);
    }
}
