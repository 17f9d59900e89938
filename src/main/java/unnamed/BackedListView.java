/*
 * A read-only list view that delegates each call to the holder's current `entries`, so it always
 * reflects what the holder contains at the time of the call.
 */
package unnamed;

public final class BackedListView extends AbstractBackedList {
    final BackingListHolder holder;

    public BackedListView(BackingListHolder backingListHolder) {
        super();
        this.holder = backingListHolder;
    }

    @Override
    public final boolean contains(Object obj) {
        return holder.contains(obj);
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    /**
     * Reads `entries` once into a local so that the bounds check and the array read use the same
     * snapshot. An index outside 0..size-1 is rejected before the array is touched, even when the
     * backing array is longer than `size`.
     */
    @Override
    public final Object get(int i) {
        ObjectArrayHolder it = this.holder.entries;
        IndexChecks.checkElementIndex(i, it.size);
        return it.items[i];
    }

    @Override
    public final int size() {
        return this.holder.entries.size;
    }

    @Override
    public Object writeReplace() {
        return super.writeReplace();
    }
}
