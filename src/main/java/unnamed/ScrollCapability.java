/*
 * Base class whose two scroll checks report false unless a subclass overrides them.
 */
package unnamed;

public abstract class ScrollCapability {
    public boolean canScroll() {
        return false;
    }

    public boolean canScrollWith(int[] values) {
        return false;
    }
}
