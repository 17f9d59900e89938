/*
 * Read-only Map base that throws UnsupportedOperationException from clear, put, putAll and
 * single-key remove. It lazily builds and caches its entry, key and values views from factories
 * that subclasses supply. Lookups all go through get, and a null result counts as absent. The Java
 * 8 default methods are routed to the desugared Map helpers. Serialization writes a SerializedForm
 * instead of the object itself.
 */
package unnamed;

import j$.util.Map$_CC;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public abstract class ImmutableMap implements Map, Serializable, j$.util.Map {

	private static final long serialVersionUID = 912559;

	/**
	 * An existing ImmutableMap is returned as-is unless it is also a SortedMap; anything else is
	 * copied into a builder sized to its entry count.
	 */
	public static ImmutableMap copyOf(Map map) {
		if (map instanceof ImmutableMap immutableMap && !(map instanceof SortedMap)) {
			return immutableMap;
		}
		Set<Map.Entry> entrySet = map.entrySet();
		ImmutableMapBuilder builder = new ImmutableMapBuilder(
				entrySet instanceof Collection
						? ((Collection) entrySet).size()
						: 4);
		builder.addAll(entrySet);
		return builder.build(true);
	}

	/**
	 * Refuses direct deserialization, so instances come back only through the form written by
	 * writeReplace.
	 */
	private void readObject(ObjectInputStream stream) throws InvalidObjectException {
		throw new InvalidObjectException("Use SerializedForm");
	}

	public final void clear() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object compute(Object key, BiFunction function) {
		return Map$_CC.$default$compute(this, key, function);
	}

	@Override
	public Object computeIfAbsent(Object key, Function function) {
		return Map$_CC.$default$computeIfAbsent(this, key, function);
	}

	@Override
	public Object computeIfPresent(Object key, BiFunction function) {
		return Map$_CC.$default$computeIfPresent(this, key, function);
	}

	/**
	 * A key counts as present only when get returns non-null.
	 */
	public final boolean containsKey(Object key) {
		return get(key) != null;
	}

	public final boolean containsValue(Object value) {
		return valuesView().contains(value);
	}

	public final boolean equals(Object obj) {
		return ComposeScreenHelper.mapEquals(this, obj);
	}

	public final ImmutableMapEntrySet entrySet() {
		// The cache is filled without locking, so concurrent first calls may each build a view,
		// and the last write is kept.
		ImmutableMapEntrySet entrySet = entrySetCache;
		if (entrySet != null) {
			return entrySet;
		}
		ImmutableMapEntrySet entrySet2 = createEntrySet();
		entrySetCache = entrySet2;
		return entrySet2;
	}

	@Override
	public void forEach(BiConsumer consumer) {
		Map$_CC.$default$forEach(this, consumer);
	}

	public final ImmutableMapEntrySet keySet() {
		ImmutableMapEntrySet keySet = keySetCache;
		if (keySet != null) {
			return keySet;
		}
		ImmutableMapEntrySet keySet2 = createKeySet();
		keySetCache = keySet2;
		return keySet2;
	}

	/**
	 * A null from get is treated as a missing key, so defaultValue is returned.
	 */
	public final Object getOrDefault(Object key, Object defaultValue) {
		Object object = get(key);
		return object != null ? object : defaultValue;
	}

	public final int hashCode() {
		// An order-independent hash of the entries, so equal maps hash alike whatever their
		// iteration order.
		return HashCodeUtils.unorderedHash(entrySet());
	}

	public final boolean isEmpty() {
		return size() == 0;
	}

	@Override
	public Object merge(Object key, Object value, BiFunction function) {
		return Map$_CC.$default$merge(this, key, value, function);
	}

	public final Object put(Object key, Object value) {
		throw new UnsupportedOperationException();
	}

	public final void putAll(Map map) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object putIfAbsent(Object key, Object value) {
		return Map$_CC.$default$putIfAbsent(this, key, value);
	}

	public final Object remove(Object obj) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object replace(Object key, Object value) {
		return Map$_CC.$default$replace(this, key, value);
	}

	@Override
	public void replaceAll(BiFunction function) {
		Map$_CC.$default$replaceAll(this, function);
	}

	public final String toString() {
		return ComposeScreenHelper.mapToString(this);
	}

	public Collection values() {
		return valuesView();
	}

	public ImmutableList valuesView() {
		ImmutableList immutableList = valuesCache;
		if (immutableList != null) {
			return immutableList;
		}
		ImmutableList createValuesView = createValuesView();
		valuesCache = createValuesView;
		return createValuesView;
	}

	@Override
	public boolean replace(Object key, Object oldValue, Object newValue) {
		return Map$_CC.$default$replace(this, key, oldValue, newValue);
	}

	@Override
	public boolean remove(Object key, Object value) {
		return Map$_CC.$default$remove(this, key, value);
	}

	public abstract EntrySetView createEntrySet();

	public abstract ImmutableMapKeySet createKeySet();

	public abstract ImmutableList createValuesView();

	public abstract Object get(Object obj);

	public Object writeReplace() {
		return new SerializedForm(this);
	}

	/**
	 * Transient, so after deserialization each view is rebuilt on first access.
	 */
	public transient ImmutableMapEntrySet entrySetCache;
	public transient ImmutableMapEntrySet keySetCache;
	public transient ImmutableList valuesCache;
}
