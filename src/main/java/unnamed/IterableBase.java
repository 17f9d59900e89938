/*
 * Fixes iteration for every subclass to an IndexedListIterator over the instance. Because the
 * method is final, subclasses cannot override it.
 */
package unnamed;

import java.util.Iterator;

public abstract class IterableBase extends SerializableBase {

  private static final long serialVersionUID = 1L;

  @Override
  public final Iterator iterator() {
    return new IndexedListIterator(this);
  }
}
