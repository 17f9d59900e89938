/*
 * List view over one key's values in a BackingMultimap. List calls are forwarded to the delegate
 * list, mostly after refresh, and the multimap's totalSize is kept in step with adds and removes.
 * Adding to an empty view calls onFirstElementAdded, and each removal calls onElementRemoved.
 * Sublists become new views on the same multimap and key. They point to this view's parent, or to
 * this view when it has none, and use the random-access variant when the delegate sublist supports
 * it.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class NestedListWrapper extends KeyedCollectionView implements List {
   /**
    * The owning multimap. Its totalSize counter is adjusted here whenever the delegate's size
    * changes.
    */
   public final BackingMultimap modCount;

   public NestedListWrapper(BackingMultimap multimap, Object obj, List list, KeyedCollectionView parent) {
      super(multimap, obj, list, parent);
      this.modCount = multimap;
   }

   @Override
   public final void add(int i, Object obj) {
      refresh();
      // Emptiness is read before the insert, so the first-element hook fires only when the view
      // goes from empty to non-empty.
      boolean isEmpty = this.delegate.isEmpty();
      ((List) this.delegate).add(i, obj);
      this.modCount.totalSize++;
      if (isEmpty) {
         onFirstElementAdded();
      }
   }

   @Override
   public final boolean addAll(int i, Collection collection) {
      // Empty input returns false with no change and no hook call.
      if (collection.isEmpty()) {
         return false;
      }
      int size = size();
      boolean addAll = ((List) this.delegate).addAll(i, collection);
      if (addAll) {
         // totalSize grows by the actual size change. For example, 3 elements before and 5 after
         // adds 2.
         this.modCount.totalSize += this.delegate.size() - size;
         if (size == 0) {
            onFirstElementAdded();
         }
      }
      return addAll;
   }

   @Override
   public final Object get(int i) {
      refresh();
      return ((List) this.delegate).get(i);
   }

   @Override
   public final int indexOf(Object obj) {
      refresh();
      return ((List) this.delegate).indexOf(obj);
   }

   @Override
   public final int lastIndexOf(Object obj) {
      refresh();
      return ((List) this.delegate).lastIndexOf(obj);
   }

   @Override
   public final ListIterator listIterator() {
      refresh();
      return new ListViewIterator(this);
   }

   @Override
   public final Object remove(int i) {
      refresh();
      Object remove = ((List) this.delegate).remove(i);
      // A bad index makes the delegate throw before the counter or the hook is touched.
      this.modCount.totalSize--;
      onElementRemoved();
      return remove;
   }

   @Override
   public final Object set(int i, Object obj) {
      refresh();
      // set keeps the size, so neither the counter nor any hook changes.
      return ((List) this.delegate).set(i, obj);
   }

   @Override
   public final List subList(int i, int i2) {
      refresh();
      List list = ((List) this.delegate).subList(i, i2);
      KeyedCollectionView parent = this.parent;
      if (parent == null) {
         parent = this;
      }
      if (list instanceof RandomAccess) {
         // Passing the same multimap and key keeps the sublist's size changes counted in the
         // shared total.
         return new RandomAccessListView(this.modCount, this.key, list, parent);
      }
      return new NestedListWrapper(this.modCount, this.key, list, parent);
   }

   @Override
   public final ListIterator listIterator(int index) {
      refresh();
      return new ListViewIterator(this, index);
   }
}
