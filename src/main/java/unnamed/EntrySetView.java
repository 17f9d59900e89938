/*
 * Presents the entries of one of two backing maps as a Set view: kind 0 wraps a MultiValueMap, any
 * other kind a SimpleMap, and getBackingMap picks the Map that size, clear and emptiness calls go
 * to. Membership and removal treat lookups that throw ClassCastException or NullPointerException
 * as absent. Bulk removal and retention first try the generic helpers and, when those throw
 * UnsupportedOperationException, fall back to removing elements one by one or to retaining
 * matching keys in the backing key set.
 */
package unnamed;

import java.util.Objects;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class EntrySetView extends AbstractSetBase {

    /**
     * 0 selects the MultiValueMap paths; every other value uses the SimpleMap paths.
     */
    public final int kind;
    public final AbstractMap source;

    public EntrySetView(AbstractMap map, int i) {
        this.kind = i;
        this.source = map;
    }

    public final boolean containsEntry(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Map backingMap = getBackingMap();
            Objects.requireNonNull(backingMap);
            Object value = null;
            try {
                value = backingMap.get(key);
            } catch (ClassCastException | NullPointerException unused) {
            }
            // A null value can mean either a missing key or a key mapped to null, so containsKey
            // settles it; e.g. entry (k, null) matches only if k is present.
            if (Preconditions.equal(value, entry.getValue())) {
                if (value != null) {
                    return true;
                }
                if (getBackingMap().containsKey(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final Map getBackingMap() {
        switch (this.kind) {
            case 0:
                return (MultiValueMap) this.source;
            default:
                return (SimpleMap) this.source;
        }
    }

    public final boolean removeEntry(Object obj) {
        // Removing by key through the keySet view drops the whole mapping, after contains has
        // confirmed that the value also matches.
        if (contains(obj) && (obj instanceof Map.Entry)) {
            return getBackingMap().keySet().remove(((Map.Entry) obj).getKey());
        }
        return false;
    }

    @Override
    public final void clear() {
        getBackingMap().clear();
    }

    @Override
    public boolean contains(Object obj) {
        int i = this.kind;
        AbstractMap map = this.source;
        switch (i) {
            case 0:
                // Checks the inner map's entry set directly; a lookup that throws counts as not
                // found.
                Collection entries = (Set) ((MultiValueMap) map).map.entrySet();
                Objects.requireNonNull(entries);
                boolean found = false;
                try {
                    found = entries.contains(obj);
                } catch (ClassCastException | NullPointerException unused) {
                }
                return found;
            default:
                return containsEntry(obj);
        }
    }

    @Override
    public final boolean isEmpty() {
        return getBackingMap().isEmpty();
    }

    @Override
    public final Iterator iterator() {
        int i = this.kind;
        AbstractMap map = this.source;
        switch (i) {
            case 0:
                return new MultiValueIterator((MultiValueMap) map);
            default:
                return ((SimpleMap) map).entryIterator();
        }
    }

    @Override
    public boolean remove(Object obj) {
        int i = this.kind;
        AbstractMap map = this.source;
        switch (i) {
            case 0:
                if (!contains(obj)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) obj;
                Objects.requireNonNull(entry);
                Multimap multimap = ((MultiValueMap) map).multimap;
                Object key = entry.getKey();
                Map map2 = multimap.map;
                Objects.requireNonNull(map2);
                Object removed = null;
                try {
                    removed = map2.remove(key);
                } catch (ClassCastException | NullPointerException unused) {
                }
                // Clears the key's value collection and subtracts its size from totalSize so the
                // multimap's count stays in step; e.g. removing a key with 3 values lowers
                // totalSize by 3.
                Collection collection = (Collection) removed;
                if (collection != null) {
                    int size = collection.size();
                    collection.clear();
                    multimap.totalSize -= size;
                }
                return true;
            default:
                return removeEntry(obj);
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        try {
            return HashCodeUtils.removeAllFromSet((Collection) Objects.requireNonNull(collection), this);
        } catch (UnsupportedOperationException unused) {
            // Removes each element one at a time and reports whether any call changed the set.
            Iterator it = collection.iterator();
            boolean changed = false;
            while (it.hasNext()) {
                changed |= remove(it.next());
            }
            return changed;
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        try {
            return super.retainAll((Collection) Objects.requireNonNull(collection));
        } catch (UnsupportedOperationException unused) {
            // Collects the keys of argument entries that are present with matching values, then
            // keeps only those keys in the backing map.
            HashSet keys = HashCodeUtils.newHashSetWithExpectedSize(collection.size());
            for (Object obj : collection) {
                if (contains(obj) && (obj instanceof Map.Entry)) {
                    keys.add(((Map.Entry) obj).getKey());
                }
            }
            return getBackingMap().keySet().retainAll(keys);
        }
    }

    @Override
    public final int size() {
        return getBackingMap().size();
    }
}
