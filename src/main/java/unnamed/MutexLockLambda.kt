/*
 * Runs the holder's pending actions against a DataUpdater seeded with the store's current state.
 * It then returns the resulting data with its hash, 0 for null, and the store version as an Int.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref

class MutexLockLambda(
    private val dataStore: CachingDataStore,
    private val holder: SourceHolder,
) {
    suspend fun invoke(): LoadResult {
        val mutex = Mutex()
        val flag = Ref.BooleanRef()
        val ref = Ref.ObjectRef<Any?>()
        ref.element = dataStore.readState(true).value
        val updater = DataUpdater(mutex, flag, ref, dataStore)
        holder.pendingActions?.forEach { function ->
            function.invoke(updater)
        }
        // Clearing the list after running it keeps a later invoke from replaying the same actions.
        holder.pendingActions = null
        mutex.lock()
        try {
            flag.element = true
        } finally {
            mutex.unlock()
        }
        val data = ref.element
        val i = data?.hashCode() ?: 0
        val counter = dataStore.versionCounter()
        val intValue = counter.getVersion().toInt()
        return LoadResult(data, i, intValue)
    }
}
