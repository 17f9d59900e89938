/*
 * Reads the store's data and coordinator version into refs shared with the caller. On
 * DataCorruptionException it writes back whatever newData holds and keeps the version that write
 * returns; other exceptions propagate.
 */
package unnamed

import kotlin.jvm.internal.Ref

class VersionedUpdateLambda(
    private val newData: Ref.ObjectRef<Any?>,
    private val store: VersionedStore,
    private val version: Ref.IntRef,
) : suspend () -> Unit {

    override suspend fun invoke() {
        try {
            newData.element = store.readData()
            version.element = store.coordinator.getVersion()
        } catch (e: DataCorruptionException) {
            // Corrupted data is written back and the resulting version kept.
            version.element = store.writeData(newData.element, true)
        }
    }
}
