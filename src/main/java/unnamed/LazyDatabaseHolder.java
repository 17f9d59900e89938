/*
 * Keeps what is needed to open a database, but builds the open helper only when openDatabase first
 * asks for it, through a Kotlin lazy whose initializer receives this holder.
 */
package unnamed;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyDatabaseHolder implements EventSource {
    public final Context context;
    public final String databaseName;
    public final DatabaseConfiguration configuration;
    public final boolean readOnly;
    public final Lazy lazyDatabase;
    public boolean opened;

    public LazyDatabaseHolder(Context context, String databaseName, DatabaseConfiguration configuration, boolean readOnly) {
        // The getClass calls make a null context or configuration throw here, at construction.
        context.getClass();
        configuration.getClass();
        this.context = context;
        this.databaseName = databaseName;
        this.configuration = configuration;
        this.readOnly = readOnly;
        this.lazyDatabase = LazyKt.lazy(new DatabaseInitializer(this));
    }

    public final SqlDatabase openDatabase() {
        return ((DatabaseOpenHelper) this.lazyDatabase.getValue()).getDatabase(true);
    }

    @Override
    public final void close() {
        // Checking isInitialized first stops close from building the helper just to close it.
        if (this.lazyDatabase.isInitialized()) {
            ((DatabaseOpenHelper) this.lazyDatabase.getValue()).close();
        }
    }
}
