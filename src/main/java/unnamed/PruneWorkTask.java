/*
 * Cancels stored work ids, using pendingCount as a mode selector. Mode 0 cancels every id from
 * getAllWorkIds, then asks WorkScheduler to schedule again after the transaction has ended. Any
 * other value cancels only the ids from getPendingWorkIds and does not reschedule. In both modes
 * all cancellations run inside one WorkDatabase transaction, so they are committed together.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.Iterator;

public final class PruneWorkTask extends BaseWorkTask {
    public final int pendingCount;
    public final WorkSpecHolder dbHolder;

    public PruneWorkTask(WorkSpecHolder workspechelper, int i) {
        super();
        pendingCount = i;
        dbHolder = workspechelper;
    }

    @Override
    public final void runInternal() {
        switch (pendingCount) {
            case 0: {
                WorkSpecHolder workspechelper = dbHolder;
                WorkDatabase workdatabase = workspechelper.database;
                // If a cancel call throws, endTransaction runs without the success mark and the
                // whole batch is not committed.
                workdatabase.beginTransaction();
                try {
                    ArrayList arraylist = ((WorkSpecDao) workdatabase.workSpecDao()).getAllWorkIds();
                    Iterator iterator = arraylist.iterator();
                    while (iterator.hasNext()) {
                        cancel(workspechelper, (String) iterator.next());
                    }
                    workdatabase.setTransactionSuccessful();
                } finally {
                    workdatabase.endTransaction();
                }
                // Runs only after the transaction has ended, so the scheduler reads the committed
                // cancellations.
                WorkScheduler.schedule(workspechelper.configuration, workspechelper.database, workspechelper.schedulers);
                return;
            }
            // Any nonzero value takes this pending-only branch.
            default: {
                WorkSpecHolder workspechelper1 = dbHolder;
                WorkDatabase workdatabase1 = workspechelper1.database;
                workdatabase1.beginTransaction();
                try {
                    ArrayList arraylist3 = ((WorkSpecDao) workdatabase1.workSpecDao()).getPendingWorkIds();
                    Iterator iterator1 = arraylist3.iterator();
                    while (iterator1.hasNext()) {
                        cancel(workspechelper1, (String) iterator1.next());
                    }
                    workdatabase1.setTransactionSuccessful();
                } finally {
                    workdatabase1.endTransaction();
                }
                return;
            }
        }
    }
}
