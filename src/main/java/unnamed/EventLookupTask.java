/*
 * Runs one of two database lookups chosen by type against the EventStore held by the owner. Type 0
 * resolves a context id from args and, inside a transaction, reports whether at least one events
 * row carries that id. Any other type runs a DispatchCallback with code 28 through the store's
 * runInTransaction and returns its result as an Iterable.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class EventLookupTask implements DbOperation {
    public final int type;
    public final EventStoreHolder owner;
    public final ContextIdHolder args;

    public EventLookupTask(EventStoreHolder owner, ContextIdHolder args, int type) {
        this.type = type;
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final Object execute() {
        switch (type) {
            case 0:
                EventStore store = (EventStore) owner.store;
                SQLiteDatabase db = store.getDatabase();
                db.beginTransaction();
                Boolean result;
                try {
                    // An unresolved context id short-circuits to false without querying the events
                    // table.
                    Long contextId = EventStore.getContextId(db, args);
                    if (contextId == null) {
                        result = false;
                    } else {
                        Cursor cursor = store.getDatabase().rawQuery(
                                "SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                                new String[]{contextId.toString()});
                        try {
                            // moveToNext is true only when the LIMIT 1 query returned a row, so
                            // this is an existence check.
                            boolean storeEvents = cursor.moveToNext();
                            result = storeEvents;
                        } finally {
                            cursor.close();
                        }
                    }
                    // Marked successful even when the answer is false; an exception before here
                    // ends the transaction without this mark.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return result;
            default:
                final EventStore store1 = (EventStore) owner.store;
                // The returned object is cast to Iterable, so a different result type fails with
                // ClassCastException.
                return (Iterable) store1.runInTransaction(
                        new DispatchCallback(store1, args, 28));
        }
    }
}
