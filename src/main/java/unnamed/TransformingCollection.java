/*
 * Live view of a source collection whose iterator maps each element through an ElementMapper;
 * size, emptiness and clearing act on the source directly.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public final class TransformingCollection extends AbstractCollection {
    public final Collection source;
    public final ElementMapper transform;

    public TransformingCollection(Collection collection, ElementMapper mapper) {
        // A null source fails here with NullPointerException, but the mapper is not checked until
        // iterator is called.
        collection.getClass();
        this.source = collection;
        this.transform = mapper;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        // Clears the underlying source, not a copy.
        this.source.clear();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean isEmpty() {
        return this.source.isEmpty();
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        Iterator it = this.source.iterator();
        ElementMapper mapper = this.transform;
        mapper.getClass();
        return new TransformingIterator(it, mapper);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        return this.source.size();
    }
}
