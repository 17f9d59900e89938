/*
 * Walks an IndexedArrayMap by position and returns itself from next as the current entry. Because
 * of that, key, value, setValue, equals and hashCode all read the slot at index. A kept entry
 * would show whatever slot the iterator points at later. These members work only while valid is
 * true, that is, after next and before remove. Otherwise they call
 * IllegalStateHelper.throwIllegalState.
 */
package unnamed

class MapEntryIterator(
    val map: IndexedArrayMap,
) : MutableIterator<Any?>, MutableMap.MutableEntry<Any?, Any?> {
    var valid: Boolean = false
    var lastIndex: Int = map.size - 1
    var index: Int = -1

    override fun equals(other: Any?): Boolean {
        if (valid) {
            if (other is Map.Entry<*, *>) {
                val key = other.key
                val position = index
                val target = map
                if (key == target.keyAt(position) && other.value == target.valueAt(index)) {
                    return true
                }
            }
            return false
        }
        IllegalStateHelper.throwIllegalState("This container does not support retaining Map.Entry objects")
        return false
    }

    override val key: Any?
        get() {
            if (valid) {
                return map.keyAt(index)
            }
            IllegalStateHelper.throwIllegalState("This container does not support retaining Map.Entry objects")
            return null
        }

    override val value: Any?
        get() {
            if (valid) {
                return map.valueAt(index)
            }
            IllegalStateHelper.throwIllegalState("This container does not support retaining Map.Entry objects")
            return null
        }

    /**
     * lastIndex starts at size − 1 and index at −1. A map of size 3 therefore allows exactly three
     * next calls before hasNext turns false, and size 0 allows none.
     */
    override fun hasNext(): Boolean = index < lastIndex

    override fun hashCode(): Int {
        val valid = this.valid
        var i = 0
        if (valid) {
            val position = index
            val target = map
            val entryKey = target.keyAt(position)
            val entryValue = target.valueAt(index)
            // Follows the Map.Entry hash rule: key hash xor value hash, with a null key or value
            // counting as 0.
            return (entryKey?.hashCode() ?: 0) xor (entryValue?.hashCode() ?: i)
        }
        IllegalStateHelper.throwIllegalState("This container does not support retaining Map.Entry objects")
        return 0
    }

    override fun next(): Any? {
        if (hasNext()) {
            index++
            valid = true
            return this
        }
        CompatHelpers.throwNoSuchElement()
        return null
    }

    override fun remove() {
        if (valid) {
            // Both counters drop by one. With size 3 at index 1, remove leaves index 0 and
            // lastIndex 1, so next visits position 1 again and iteration then stops. valid turns
            // false, so a second remove before next reaches Unsupported.fail.
            map.removeAt(index)
            index--
            lastIndex--
            valid = false
            return
        }
        Unsupported.fail()
    }

    override fun setValue(newValue: Any?): Any? {
        if (valid) {
            return map.setValueAt(index, newValue)
        }
        IllegalStateHelper.throwIllegalState("This container does not support retaining Map.Entry objects")
        return null
    }

    override fun toString(): String = "$key=$value"
}
