/*
 * Set view over a map's keys. Size and membership are answered by the map. Ordering, iteration,
 * the list view and copying are answered by valueList, which is assumed to hold the same elements
 * in order.
 */
package unnamed;

public final class ImmutableMapKeySet extends ImmutableEntrySet {
  public final transient ImmutableMap map;
  public final transient ValueList valueList;

  public ImmutableMapKeySet(ImmutableMap map, ValueList valueList) {
    this.map = map;
    this.valueList = valueList;
  }

  @Override
  public ImmutableListBase asList() {
    return valueList;
  }

  @Override
  public AbstractIteratorBase orderedIterator() { return valueList.listIterator(0); }

  @Override
  public int copyInto(int n, Object[] arr) {
    return valueList.copyInto(n, arr);
  }

  @Override
  public int size() {
    return map.size();
  }

  @Override
  public boolean contains(Object o) {
    // True only when map.get returns a non-null value for o.
    return map.get(o) != null;
  }

  @Override
  public boolean isPartialView() {
    // Returning true marks this set as a view over other data rather than independent storage.
    return true;
  }

  @Override
  public Object writeReplace() {
    return super.writeReplace();
  }
}
