/*
 * Read-only bidirectional ListIterator over a fixed number of elements, where subclasses supply
 * elementAt and this class keeps the cursor. The index sits between elements, so next reads at
 * index and then advances, while previous steps back and then reads.
 */
package unnamed;

import java.util.ListIterator;

public abstract class IndexedListIterator2 extends AbstractIteratorBase implements ListIterator {
    /**
     * Cursor from 0 to size; nextIndex returns it and previousIndex returns one less, so
     * previousIndex is -1 at the start.
     */
    public int index;
    public final int size;

    public IndexedListIterator2(int i, int i2) {
        // Position and size are checked before the fields are set.
        Preconditions.checkIndex(i2, i);
        this.size = i;
        this.index = i2;
    }

    public abstract Object elementAt(int i);

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            int i = this.index;
            this.index = i + 1;
            return elementAt(i);
        }
        // Past the end no element is read and the cursor stays unchanged.
        CompatHelpers.throwNoSuchElement();
        return null;
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.index;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        if (hasPrevious()) {
            int i = this.index - 1;
            this.index = i;
            return elementAt(i);
        }
        CompatHelpers.throwNoSuchElement();
        return null;
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return this.index - 1;
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
