/*
 * Implements a mutable set as two parallel arrays, where hashes[i] holds the hash code (0 for
 * null) of values[i] and only the first size slots are live. Lookups, add and remove all go
 * through ByteUtils.findIndex. A non-negative result is taken as the element's slot, and a
 * negative one as the bitwise complement of where it belongs, so slot order is whatever that
 * search expects. add grows the arrays (4, 8, then 1.5×), and removeAt closes the gap and shrinks
 * capacity once under a third is used. Mutators recheck size before committing and call
 * IllegalStateHelper.concurrentModification() if it changed.
 */
package unnamed

/**
 * Set backed by two parallel arrays: element hash codes and the elements themselves.
 */
class ArraySet<E>(capacity: Int = 0) : MutableSet<E> {

    /**
     * Count of live slots; slots from size to the end of the arrays are spare capacity. Mutators
     * read it on entry and compare again before writing it back.
     */
    override var size: Int = 0

    /**
     * hashes[i] is the hash code of values[i], with 0 stored for a null element; every
     * reassignment below replaces both arrays together.
     */
    var hashes: IntArray = EmptyArrays.EMPTY_INTS
    var values: Array<Any?> = EmptyArrays.EMPTY_OBJECTS

    /**
     * A positive capacity preallocates both arrays; zero or a negative value keeps the shared
     * empty ones, so an unused set allocates nothing.
     */
    init {
        if (capacity > 0) {
            hashes = IntArray(capacity)
            values = arrayOfNulls(capacity)
        }
    }

    /**
     * Removes the slot at index, which must be below size, and returns the element it held; the
     * remaining slots keep their order. Returns null instead when size changed while the removal
     * ran.
     */
    fun removeAt(index: Int): E? {
        val oldSize = size
        val oldElement = values[index]

        // Removing the only element goes through clear(), which drops both arrays rather than
        // keeping empty capacity.
        if (oldSize <= 1) {
            clear()
            return oldElement as E?
        }

        val newSize = oldSize - 1
        val oldHashes = hashes
        val oldValues = values

        // Shrinks only when capacity exceeds 8 and fewer than a third of the slots are used.
        // Example: capacity 30 with 9 elements gives 9 < 10, so the new capacity is 9 + 4 = 13 for
        // the 8 that remain.
        if (oldHashes.size > 8 && oldSize < oldHashes.size / 3) {
            val newCapacity = if (oldSize > 8) {
                oldSize + (oldSize shr 1)
            } else {
                8
            }

            val newHashes = IntArray(newCapacity)
            hashes = newHashes
            values = arrayOfNulls(newCapacity)

            // Slots before index are copied unchanged; the block below then copies the slots after
            // it shifted one place left, closing the removed slot.
            if (index > 0) {
                oldHashes.copyInto(
                    destination = newHashes,
                    destinationOffset = 0,
                    startIndex = 0,
                    endIndex = index
                )
                oldValues.copyInto(
                    destination = values,
                    destinationOffset = 0,
                    startIndex = 0,
                    endIndex = index
                )
            }

            // index < newSize means the removed slot was not the last, so there is a tail to move.
            if (index < newSize) {
                val start = index + 1
                oldHashes.copyInto(
                    destination = newHashes,
                    destinationOffset = index,
                    startIndex = start,
                    endIndex = oldSize
                )
                oldValues.copyInto(
                    destination = values,
                    destinationOffset = index,
                    startIndex = start,
                    endIndex = oldSize
                )
            }
        } else {
            // No shrink: the tail moves left inside the same arrays, and copyInto on one array
            // handles overlapping ranges as System.arraycopy does.
            if (index < newSize) {
                val start = index + 1
                oldHashes.copyInto(
                    destination = oldHashes,
                    destinationOffset = index,
                    startIndex = start,
                    endIndex = oldSize
                )
                oldValues.copyInto(
                    destination = oldValues,
                    destinationOffset = index,
                    startIndex = start,
                    endIndex = oldSize
                )
            }

            // Only the freed value slot is cleared so the array no longer refers to the element;
            // the hash left at newSize lies past size.
            values[newSize] = null
        }

        if (oldSize == this.size) {
            size = newSize
        } else {
            IllegalStateHelper.concurrentModification()
            return null
        }

        return oldElement as E?
    }

    /**
     * Returns false when an equal element is already present, true after inserting it at the slot
     * findIndex reports.
     */
    override fun add(element: E): Boolean {
        val oldSize = size
        val hash: Int
        val index: Int
        if (element == null) {
            hash = 0
            index = ByteUtils.findIndex(this, null, 0)
        } else {
            hash = element.hashCode()
            index = ByteUtils.findIndex(this, element, hash)
        }
        if (index >= 0) {
            return false
        }

        // For a missing element findIndex returns the complement of the insertion slot; inv()
        // recovers it, e.g. -3 becomes 2.
        val insertIndex = index.inv()
        // Full arrays grow: below 4 elements to 4, from 4 to 7 to 8, and from 8 on by half again
        // (8 → 12, 12 → 18).
        if (oldSize >= hashes.size) {
            val newCapacity = when {
                oldSize >= 8 -> oldSize + (oldSize shr 1)
                oldSize >= 4 -> 8
                else -> 4
            }
            val oldHashes = hashes
            val oldValues = values
            hashes = IntArray(newCapacity)
            values = arrayOfNulls(newCapacity)

            // Checked after allocating but before copying, so a size change since entry is caught
            // before the old contents are moved.
            if (oldSize != this.size) {
                IllegalStateHelper.concurrentModification()
                return false
            }

            if (hashes.isNotEmpty()) {
                // The new capacity always exceeds the old array length here, so the whole old
                // arrays fit.
                oldHashes.copyInto(
                    destination = hashes,
                    destinationOffset = 0,
                    startIndex = 0,
                    endIndex = oldHashes.size
                )
                oldValues.copyInto(
                    destination = values,
                    destinationOffset = 0,
                    startIndex = 0,
                    endIndex = oldValues.size
                )
            }
        }

        // Opens the insertion slot by moving [insertIndex, oldSize) one place right; after any
        // growth the arrays hold at least oldSize + 1 slots.
        if (insertIndex < oldSize) {
            hashes.copyInto(
                destination = hashes,
                destinationOffset = insertIndex + 1,
                startIndex = insertIndex,
                endIndex = oldSize
            )
            values.copyInto(
                destination = values,
                destinationOffset = insertIndex + 1,
                startIndex = insertIndex,
                endIndex = oldSize
            )
        }
        // Writes only if size is unchanged and the slot lies within the arrays; any other outcome
        // is reported and add returns false.
        if (oldSize == size && insertIndex < hashes.size) {
            hashes[insertIndex] = hash
            values[insertIndex] = element
            size = oldSize + 1

            return true
        }

        IllegalStateHelper.concurrentModification()
        return false
    }

    /**
     * Reserves room for size + elements.size up front, an upper bound since duplicates are
     * skipped, then adds each element in turn. Returns true if at least one was new.
     */
    override fun addAll(elements: Collection<E>): Boolean {
        val oldSize = size
        val newSize = elements.size + oldSize
        if (hashes.size < newSize) {
            val oldHashes = hashes
            val oldValues = values

            hashes = IntArray(newSize)
            values = arrayOfNulls(newSize)

            if (oldSize > 0) {
                oldHashes.copyInto(
                    destination = hashes,
                    destinationOffset = 0,
                    startIndex = 0,
                    endIndex = oldSize
                )
                oldValues.copyInto(
                    destination = values,
                    destinationOffset = 0,
                    startIndex = 0,
                    endIndex = size
                )
            }
        }

        if (size == oldSize) {
            var added = false
            for (value in elements) {
                added = added or add(value)
            }
            return added
        }

        IllegalStateHelper.concurrentModification()
        return false
    }

    /**
     * Swaps in the shared empty arrays so no capacity is kept; an already empty set is left
     * untouched.
     */
    override fun clear() {
        if (size != 0) {
            hashes = EmptyArrays.EMPTY_INTS
            values = EmptyArrays.EMPTY_OBJECTS
            size = 0
        }

        if (size == 0) {
            return
        }

        IllegalStateHelper.concurrentModification()
    }

    override fun contains(element: E): Boolean {
        val index = if (element == null) {
            ByteUtils.findIndex(this, null, 0)
        } else {
            ByteUtils.findIndex(this, element, element.hashCode())
        }

        return index >= 0
    }

    override fun containsAll(elements: Collection<E>): Boolean {
        for (element in elements) {
            if (!contains(element)) {
                return false
            }
        }

        return true
    }

    /**
     * Equal to any Set of the same size that contains each of this set's elements; a
     * NullPointerException or ClassCastException from other.contains counts as not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Set<*>) return false

        if (size != other.size) return false

        try {
            for (i in 0 until size) {
                if (other.contains(values[i])) {
                    continue
                }
                return false
            }
        } catch (_: NullPointerException) {
            return false
        } catch (_: ClassCastException) {
            return false
        }

        return true
    }

    /**
     * Sums the stored hashes, which is the sum of element hash codes with null counting as 0, the
     * usual Set hash rule; overflow wraps as Int addition does.
     */
    override fun hashCode(): Int {
        var result = 0
        for (i in 0 until size) {
            result += hashes[i]
        }
        return result
    }

    override fun isEmpty() = size <= 0

    override fun iterator(): MutableIterator<E> {
        return ArraySetIterator(this)
    }

    override fun remove(element: E): Boolean {
        val index = if (element == null) {
            ByteUtils.findIndex(this, null, 0)
        } else {
            ByteUtils.findIndex(this, element, element.hashCode())
        }

        return if (index >= 0) {
            removeAt(index)
            true
        } else {
            false
        }
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        var removed = false
        for (element in elements) {
            removed = removed or remove(element)
        }

        return removed
    }

    /**
     * Walks from the highest slot down, so removeAt's left shift moves only slots already checked.
     * Returns true if anything was removed.
     */
    override fun retainAll(elements: Collection<E>): Boolean {
        var removed = false
        for (i in size - 1 downTo 0) {
            val isElementRetained = elements.contains(values[i] as E)
            if (!isElementRetained) {
                removeAt(i)
                removed = true
            }
        }

        return removed
    }

    /**
     * Fills the given array when it holds at least size elements, otherwise a new one of the same
     * component type made by reflection. A longer array gets null just after the last element,
     * e.g. size 2 into length 5 sets index 2.
     */
    fun <T> toArray(array: Array<T>): Array<T> {
        var result = array
        if (result.size < size) {
            result = java.lang.reflect.Array.newInstance(result.javaClass.componentType, size) as Array<T>
        } else if (result.size > size) {
            (result as Array<Any?>)[size] = null
        }
        values.copyInto(
            destination = result as Array<Any?>,
            destinationOffset = 0,
            startIndex = 0,
            endIndex = size
        )
        return result
    }

    override fun toString(): String {
        if (isEmpty()) {
            return "{}"
        }

        // Presizes the builder at 14 chars per element. An element that is this set itself prints
        // as (this Set), so toString does not call itself.
        val strBuilder = StringBuilder(size * 14)
        strBuilder.append('{')
        repeat(size) { index ->
            if (index > 0) {
                strBuilder.append(", ")
            }
            val value = values[index]
            if (value !== this) {
                strBuilder.append(value)
            } else {
                strBuilder.append("(this Set)")
            }
        }
        strBuilder.append('}')

        return strBuilder.toString()
    }

    /**
     * Returns a new array of exactly size elements, not the backing array.
     */
    fun toArray(): Array<Any?> {
        return values.copyOfRange(0, size)
    }
}
