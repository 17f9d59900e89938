/*
 * Walks every value of a Multimap by pairing an iterator over its key-to-collection map with an
 * iterator over the current key's collection. When the inner iterator runs dry, next advances to
 * the following map entry. remove deletes through the inner iterator, drops the key once its
 * collection is empty and keeps the owner's totalSize in step.
 */
package unnamed;

import java.util.Objects;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MultimapIterator implements Iterator {
    // 0 iterates values, any other kind iterates key/value entries
    public final int kind;
    public final Multimap owner;
    public final Iterator entryIterator;
    public Object currentKey;
    public Collection currentCollection;
    public Iterator valueIterator;

    public MultimapIterator(final Multimap multimap, final int kind) {
        this.kind = kind;
        this.owner = multimap;
        this.entryIterator = multimap.map.entrySet().iterator();
        this.currentKey = null;
        this.currentCollection = null;
        // Starting from an empty iterator makes the first next fetch the first map entry.
        this.valueIterator = EmptyIterator.INSTANCE;
    }

    @Override
    public boolean hasNext() {
        return this.entryIterator.hasNext() || this.valueIterator.hasNext();
    }

    @Override
    public Object next() {
        Object o;
        if (!this.valueIterator.hasNext()) {
            final Map.Entry entry = (Map.Entry) this.entryIterator.next();
            this.currentKey = entry.getKey();
            this.currentCollection = (Collection) entry.getValue();
            this.valueIterator = this.currentCollection.iterator();
        }
        final Object currentKey = this.currentKey;
        final Object next = this.valueIterator.next();
        switch (this.kind) {
            default: {
                // Each result is a new KeyValueEntry pairing the current key with the value.
                o = new KeyValueEntry(currentKey, next);
                break;
            }
            case 0: {
                o = next;
                break;
            }
        }
        return o;
    }

    @Override
    public void remove() {
        this.valueIterator.remove();
        Objects.requireNonNull(this.currentCollection);
        if (this.currentCollection.isEmpty()) {
            this.entryIterator.remove();
        }
        // totalSize counts values across all keys, so it drops by one per removal even when the
        // key stays.
        this.owner.totalSize--;
    }
}
