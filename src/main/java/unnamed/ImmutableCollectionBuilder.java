/*
 * Growable array buffer for building immutable collections. Elements collect in contents, size
 * counts the filled slots, and every append path calls ensureCapacity before writing. forceCopy
 * makes the next ensureCapacity copy the array even when space remains, then clears itself.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class ImmutableCollectionBuilder extends ImmutableCollectionBase {
   public boolean forceCopy;
   public Object[] contents;
   public int size;

   public ImmutableCollectionBuilder(int capacity) {
      ByteUtils.checkNonNegative(capacity, "initialCapacity");
      this.contents = new Object[capacity];
      this.size = 0;
   }

   public final void append(Object element) {
      // getClass() throws NullPointerException on a null element, before size or contents change.
      element.getClass();
      this.ensureCapacity(1);
      Object[] contents = this.contents;
      int index = this.size;
      ++this.size;
      contents[index] = element;
   }

   public final void appendArray(Object... elements) {
      int length = elements.length;
      Preconditions.checkElementsNotNull(length, elements);
      this.ensureCapacity(length);
      System.arraycopy(elements, 0, this.contents, this.size, length);
      this.size += length;
   }

   public final void appendAll(Iterable elements) {
      if(elements instanceof Collection) {
         Collection collection = (Collection)elements;
         this.ensureCapacity(collection.size());
         if(collection instanceof ImmutableList) {
            // An ImmutableList copies straight into contents at the current size and returns the
            // new size, which skips the per-element loop.
            this.size = ((ImmutableList)collection).copyIntoArray(this.size, this.contents);
            return;
         }
      }

      Iterator iterator = elements.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         // Any other iterable goes through add one element at a time.
         this.add(element);
      }

   }

   public final void ensureCapacity(int count) {
      // The array is copied only when expandedCapacity, given the current length and size + count,
      // returns more than the current length, or when forceCopy is set.
      int newCapacity = ImmutableCollectionBase.expandedCapacity(this.contents.length, this.size + count);
      if(newCapacity <= this.contents.length && !this.forceCopy) {
         return;
      }

      this.contents = Arrays.copyOf(this.contents, newCapacity);
      this.forceCopy = false;
   }
}
