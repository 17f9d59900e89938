/*
 * Walks an IterableBase by position, reading each element through elementAt from index zero up to
 * the size taken when the iterator was made; removal is refused.
 */
package unnamed;

import java.util.Iterator;

public final class IndexedListIterator implements Iterator {
    public final IterableBase list;
    public final int size;
    public int index;

    public IndexedListIterator(IterableBase list) {
        this.list = list;
        index = 0;
        // Size is read once, so elements added to the list later are not visited.
        size = list.size();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override // java.util.Iterator
    public final Object next() {
        int i = this.index;
        if (i >= this.size) {
            CompatHelpers.throwNoSuchElement();
            return null;
        }
        this.index = i + 1;
        return this.list.elementAt(i);
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
