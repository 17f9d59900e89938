/*
 * Merges a snapshot into the current preferences. Snapshot entries, limited to snapshot.keys when
 * that is non-null, are added only for keys the current data lacks, so existing values win. Set
 * values are copied, values of other types are dropped, and the merged map is wrapped in a second
 * MutablePreferences before it is returned.
 */
package unnamed

/**
 * Copies the snapshot's entries whose keys are not yet present in the current data
 * into a new preferences object built on top of the current data.
 */
class PreferencesFilterSuspend : suspend (PreferencesSnapshot, PreferencesData) -> MutablePreferences {
    override suspend operator fun invoke(snapshot: PreferencesSnapshot, currentData: PreferencesData): MutablePreferences {
        // Collects the names of the keys already in currentData; the contains check on this list
        // later decides which snapshot entries are skipped.
        val list = ArrayList<String>()
        val allFiltered = currentData.asMap().keys
        val collection = ArrayList<String>(allFiltered.size)
        val iterator = allFiltered.iterator()
        while (iterator.hasNext()) {
            collection.add(iterator.next().name)
        }
        list.addAll(collection)
        val keySet = snapshot.preferences.getAll()
        val map = LinkedHashMap<String, Any?>()
        for (entry in keySet.entries) {
            val keys = snapshot.keys
            // A null keys set means no restriction, so every snapshot entry is taken.
            if (keys == null || keys.contains(entry.key)) {
                map.put(entry.key, entry.value)
            }
        }
        val filteredIterator = map.entries.iterator()
        val keySet2 = LinkedHashMap<String, Any?>()
        while (true) {
            if (!filteredIterator.hasNext()) break
            val filteredEntry = filteredIterator.next()
            // Set values are rebuilt with toSet(), so the result shares no set object with the
            // snapshot.
            val copiedValue = if (filteredEntry.value !is Set<*>) filteredEntry.value else (filteredEntry.value as Set<*>).toSet()
            keySet2.put(filteredEntry.key, copiedValue)
        }
        val copiedIterator = keySet2.entries.iterator()
        val keySet3 = LinkedHashMap<String, Any?>()
        while (copiedIterator.hasNext()) {
            val copiedEntry = copiedIterator.next()
            if (!list.contains(copiedEntry.key)) {
                keySet3.put(copiedEntry.key, copiedEntry.value)
            }
        }
        val mutablePreferences = MutablePreferences(currentData.asMap().toMutableMap(), false)
        val newIterator = keySet3.entries.iterator()
        while (true) {
            if (!newIterator.hasNext()) break
            val newEntry = newIterator.next()
            val key = newEntry.key
            val value = newEntry.value
            // Only these six value types are written; any other value, null included, falls
            // through the when and is left out.
            when (value) {
                is Boolean -> mutablePreferences.set(PreferenceKey(key), value)
                is Float -> mutablePreferences.set(PreferenceKey(key), value)
                is Int -> mutablePreferences.set(PreferenceKey(key), value)
                is Long -> mutablePreferences.set(PreferenceKey(key), value)
                is String -> mutablePreferences.set(PreferenceKey(key), value)
                is Set<*> -> mutablePreferences.set(PreferenceKey(key), value)
            }
        }
        return MutablePreferences(mutablePreferences.asMap().toMutableMap(), true)
    }
}
