/*
 * Applies an initializer's transform to the store's shared data under a mutex and writes only when
 * the value changes. Once the shared initialized flag is set, every call fails.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

class DataUpdater(
    val mutex: Mutex,
    val initialized: Ref.BooleanRef,
    val data: Ref.ObjectRef<Any?>,
    val dataStore: DataStoreImpl
) : DataUpdateTarget {

    override suspend fun updateData(transform: suspend (Any?) -> Any?): Any? {
        mutex.lock()
        try {
            if (initialized.element) {
                throw IllegalStateException("InitializerApi.updateData should not be called after initialization is complete.")
            }
            val currentData = data.element
            val newData = transform(currentData)

            // The comparison uses equals. If transform returns an equal value, nothing is written
            // and the earlier instance is returned.
            if (newData != data.element) {
                dataStore.writeData(newData, false)
                // data.element is set only after writeData returns, so a write that throws leaves
                // the held value unchanged.
                data.element = newData
            }

            return data.element
        } finally {
            mutex.unlock()
        }
    }
}
