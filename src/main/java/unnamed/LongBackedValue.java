/*
 * Forwards a long unchanged to the CyclicActionItem constructor and adds nothing else.
 */
package unnamed;

public final class LongBackedValue extends CyclicActionItem {
    public LongBackedValue(final long v) {
        super(v);
    }
}
