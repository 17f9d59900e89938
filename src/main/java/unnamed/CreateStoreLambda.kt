/*
 * Claims the store's file in a process-wide set of active paths, then opens a
 * FileStorageConnection on it with the registry's serializer, a version counter made for that file
 * and a FileLockHolder.
 */
package unnamed

class CreateStoreLambda(
    private val dataStore: DataStoreImpl
) : Function0<FileStorageConnection> {

    override operator fun invoke(): FileStorageConnection {
        // The canonical form makes paths that differ only through links or relative segments share
        // one entry in the active set.
        val file = dataStore.registry.produceFile().canonicalFile.apply {
            // The contains check and the add run under one lock, so two stores racing on the same
            // file cannot both pass; the second gets an IllegalStateException and opens no
            // connection.
            synchronized(ActiveFileRegistry.lock) {
                check(!ActiveFileRegistry.activePaths.contains(this.absolutePath)) {
                    "There are multiple DataStores active for the same file: " +
                        "${this.absolutePath}. You should either maintain your DataStore " +
                        "as a singleton or confirm that there is no two DataStore's " +
                        "active on the same file (by confirming that the scope is " +
                        "cancelled)."
                }
                ActiveFileRegistry.activePaths.add(this.absolutePath)
            }
        }

        return FileStorageConnection(
            file,
            dataStore.registry.serializer,
            dataStore.registry.versionCounterFactory(file),
            FileLockHolder(file)
        )
    }
}
