/*
 * SQL query with typed, 1-based bind slots, recycled through a static pool keyed by capacity.
 * obtain hands out the smallest pooled instance that has enough slots, or allocates a new one. The
 * bind methods record a type code and a value per slot, and bindTo replays slots 1 through
 * argCount onto another statement writer. release puts the instance back into the pool.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class PooledSqlQuery implements SqliteStatementBinder, SqliteStatementWriter {
    /**
     * Keyed by Integer capacity and holding one query per key, so releasing a second query of the
     * same capacity replaces the first. Guarded by synchronizing on the map itself.
     */
    public static final TreeMap POOL = new TreeMap();
    public volatile String query;
    public int argCount;
    public final int capacity;
    public final int[] bindTypes;
    public final long[] longArgs;
    public final double[] doubleArgs;
    public final java.lang.String[] stringArgs;
    public final byte[][] blobArgs;

    public PooledSqlQuery(int i) {
        this.capacity = i;
        // One extra slot because bind indices start at 1, leaving slot 0 unused.
        int size = i + 1;
        this.bindTypes = new int[size];
        this.longArgs = new long[size];
        this.doubleArgs = new double[size];
        this.stringArgs = new String[size];
        this.blobArgs = new byte[size][];
    }

    // Reuses a pooled query of at least the requested capacity when one is available.
    public static final PooledSqlQuery obtain(int i, String str) {
        TreeMap treemap1 = POOL;
        synchronized (treemap1) {
            // Example: with capacities 4 and 8 pooled, a request for 5 takes the 8 and sets
            // argCount to 5. Removing the entry keeps two callers from sharing one instance.
            Map.Entry entry = treemap1.ceilingEntry(i);
            if (entry != null) {
                treemap1.remove(entry.getKey());
                PooledSqlQuery pooled = (PooledSqlQuery) entry.getValue();
                pooled.query = str;
                pooled.argCount = i;
                return pooled;
            }
        }
        // Allocated outside the lock when no pooled instance is large enough.
        PooledSqlQuery created = new PooledSqlQuery(i);
        created.query = str;
        created.argCount = i;
        return created;
    }

    @Override
    public final void bindString(int i, String s) {
        // Type codes used by bindTo: 1 null, 2 long, 3 double, 4 string, 5 blob.
        bindTypes[i] = 4;
        stringArgs[i] = s;
    }

    @Override
    public final void bindLong(int i, long l) {
        bindTypes[i] = 2;
        longArgs[i] = l;
    }

    @Override
    public final String getQuery() {
        String s = query;
        if (s != null) {
            return s;
        }
        // A null query is reported through Errors.fail, and null is returned only if that call
        // returns normally.
        Errors.fail("Required value was null.");
        return null;
    }

    @Override
    public final void bindBlob(int i, byte abyte0[]) {
        bindTypes[i] = 5;
        blobArgs[i] = abyte0;
    }

    /**
     * Left empty, so the instance goes back to the pool only through release.
     */
    @Override
    public final void close() {
    }

    @Override
    public final void bindTo(SqliteStatementWriter sqlitestatementwriter) {
        int i = argCount;
        // With argCount 0 nothing is bound.
        if (1 > i) {
            return;
        }
        int j = 1;
        while (true) {
            // A slot whose code is none of 1 to 5, such as 0 in a new instance, is skipped.
            int k = bindTypes[j];
            if (k == 1) {
                sqlitestatementwriter.bindNull(j);
            } else if (k == 2) {
                sqlitestatementwriter.bindLong(j, longArgs[j]);
            } else if (k == 3) {
                // Note the argument order here: the value comes before the index.
                sqlitestatementwriter.bindDouble(doubleArgs[j], j);
            } else if (k == 4) {
                String s = stringArgs[j];
                // A string slot holding null is reported and ends binding, leaving the later slots
                // unbound.
                if (s == null) {
                    Errors.failRequired("Required value was null.");
                    return;
                }
                sqlitestatementwriter.bindString(j, s);
            } else if (k == 5) {
                byte abyte0[] = blobArgs[j];
                if (abyte0 == null) {
                    Errors.failRequired("Required value was null.");
                    return;
                }
                sqlitestatementwriter.bindBlob(j, abyte0);
            }
            // Stops after index argCount, even when the capacity is larger.
            if (j == i) {
                return;
            }
            j++;
        }
    }

    @Override
    public final void bindDouble(double d, int i) {
        bindTypes[i] = 3;
        doubleArgs[i] = d;
    }

    @Override
    public final void bindNull(int i) {
        bindTypes[i] = 1;
    }

    // Returns this query to the pool; once the pool holds more than 15 entries it is trimmed to 10.
    public final void release() {
        TreeMap treemap = POOL;
        synchronized (treemap) {
            treemap.put(Integer.valueOf(capacity), this);
            // Example: a 16th entry triggers the trim, and the 6 largest capacities are removed
            // through the descending key iterator, leaving 10.
            if (treemap.size() > 15) {
                int toRemove = treemap.size() - 10;
                Iterator iterator = treemap.descendingKeySet().iterator();
                while (toRemove-- > 0) {
                    iterator.next();
                    iterator.remove();
                }
            }
        }
    }
}
