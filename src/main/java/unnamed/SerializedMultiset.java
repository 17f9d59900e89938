/*
 * Serialization proxy for a counted multiset. The constructor flattens the holder's entries into
 * parallel element and count arrays. readResolve rebuilds the collection with MultisetBuilder on
 * deserialization and returns it in place of the proxy.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;

public final class SerializedMultiset implements Serializable {
    private static final long serialVersionUID = 0;
    final Object[] elements;
    final int[] counts;

    public SerializedMultiset(BackingListHolder backinglistholder) {
        // entries() is called twice, for the size and for iteration, so both calls must see the
        // same number of entries or the arrays overflow or keep null slots.
        int i = backinglistholder.entries().size();
        elements = new Object[i];
        counts = new int[i];
        Iterator iterator = backinglistholder.entries().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            CountedElement entry = (CountedElement) iterator.next();
            elements[index] = entry.element;
            counts[index] = entry.getCount();
            index++;
        }
    }

    public Object readResolve() {
        MultisetBuilder builder = new MultisetBuilder(elements.length);
        for (int i = 0; i < elements.length; i++) {
            // Note the argument order: the count comes before the element.
            builder.addCopies(counts[i], elements[i]);
        }

        return builder.build();
    }
}
