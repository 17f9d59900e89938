/*
 * Adapts an iterator in one of two modes chosen by the constructor. Mode 0 wraps an iterator of
 * map entries and hands out a LazyFieldEntry, holding the original entry, for any entry whose
 * value is a LazyField. It also supports remove. Mode 1 is a read-only iterator of strings whose
 * source iterator must be assigned after construction.
 */
package unnamed;

import com.google.protobuf.LazyField;

import java.util.Iterator;
import java.util.Map;

public final class LazyFieldIterator implements Iterator {
    // 0: entry iterator wrapping lazy fields, 1: read-only string iterator
    public final int mode;
    /**
     * Not final, because the mode 1 constructor leaves it null; it must be set before hasNext or
     * next is called.
     */
    public Iterator iterator;

    public LazyFieldIterator(Iterator iterator) {
        this.mode = 0;
        this.iterator = iterator;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                return this.iterator.hasNext();
            default:
                return this.iterator.hasNext();
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.mode) {
            case 0:
                Map.Entry entry = (Map.Entry) this.iterator.next();
                // Only LazyField values are wrapped; other entries are returned as they came, so
                // callers may receive either type.
                if (entry.getValue() instanceof LazyField) {
                    LazyFieldEntry lazyEntry = new LazyFieldEntry();
                    lazyEntry.entry = entry;
                    entry = lazyEntry;
                }
                return entry;
            default:
                // Throws ClassCastException if the source yields anything other than a String.
                return (String) this.iterator.next();
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.mode) {
            case 0:
                this.iterator.remove();
                break;
            default:
                // Mode 1 is read-only, so removal is always rejected.
                throw new UnsupportedOperationException();
        }
    }

    public LazyFieldIterator() {
        this.mode = 1;
    }
}
