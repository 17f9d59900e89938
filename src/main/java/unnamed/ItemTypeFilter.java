/*
 * Accepts a pair only when the second element, an ItemEntry, has item type 1, 3, 17, 19 or 20; the
 * first element is ignored.
 */
package unnamed;

public class ItemTypeFilter extends BiFilter {
    @Override // unnamed.BiFilter
    public final boolean accept(Object first, Object second) {
        int i = ((ItemEntry) second).item.info.type;
        if (i != 1 && i != 3 && i != 17 && i != 19 && i != 20) {
            return false;
        }
        return true;
    }
}
