/*
 * Serves a held array's elements by index, giving the base the array's length and 0; the array is
 * stored without copying, and EMPTY is one shared zero-length instance.
 */
package unnamed;

public final class ObjectArrayList extends IndexedListIterator2 {
    public final Object[] elements;
    public static final ObjectArrayList EMPTY;

    @Override
    public final Object elementAt(final int index) {
        return this.elements[index];
    }

    public ObjectArrayList(final Object[] elements) {
        super(elements.length, 0);
        this.elements = elements;
    }

    static {
        EMPTY = new ObjectArrayList(new Object[0]);
    }
}
