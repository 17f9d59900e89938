/*
 * Map entry with a Comparable key. Entries are ordered by key alone, while equals and hashCode
 * follow the Map.Entry contract over both key and value, so an entry equals any matching entry of
 * another map type. setValue asks the owner to check mutability before writing.
 */
package unnamed;

import java.util.Map;

public final class SortedMapEntry implements Map.Entry, Comparable {
    public final SortedMapOwner owner;
    public final Comparable key;
    public Object value;

    public SortedMapEntry(SortedMapOwner owner, Comparable comparable, Object obj) {
        this.owner = owner;
        this.key = comparable;
        this.value = obj;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        SortedMapEntry other = (SortedMapEntry) obj;
        // Only keys decide the order, so two entries with equal keys compare as 0 even when their
        // values differ. A non-entry argument throws ClassCastException, and a null key here
        // throws NullPointerException.
        return this.key.compareTo(other.key);
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Comparable comparable = this.key;
        Object key = entry.getKey();
        if (comparable == null ? key != null : !comparable.equals(key)) {
            return false;
        }
        Object ownValue = this.value;
        Object value = entry.getValue();
        if (ownValue == null) {
            return value == null;
        }
        return ownValue.equals(value);
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.key;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.value;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        Comparable comparable = this.key;
        int keyHash = comparable == null ? 0 : comparable.hashCode();
        Object ownValue = this.value;
        return keyHash ^ (ownValue != null ? ownValue.hashCode() : 0);
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        // checkMutable runs before the value changes, so a failing check leaves the entry
        // untouched.
        this.owner.checkMutable();
        Object oldValue = this.value;
        this.value = obj;
        return oldValue;
    }

    @Override
    public final String toString() {
        return ((Object) this.key) + "=" + this.value;
    }
}
