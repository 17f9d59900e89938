/*
 * Adapts a Callable into a Tasks Continuation: then passes the callable and the finished task to
 * one of four CrashlyticsWorker static methods picked by which, returns its result and lets any
 * exception it throws propagate.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

import java.util.concurrent.Callable;

public final class WorkerContinuation implements Continuation {
    public final int which;
    public final Callable callable;

    public WorkerContinuation(Callable callable, int i) {
        this.which = i;
        this.callable = callable;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) throws Exception {
        int i = this.which;
        Callable callable = this.callable;
        switch (i) {
            case 0:
                return CrashlyticsWorker.b(callable, task);
            case 1:
                return CrashlyticsWorker.g(callable, task);
            case 2:
                return CrashlyticsWorker.a(callable, task);
            // Selector 3 and any value outside 0 to 2 land here.
            default:
                return CrashlyticsWorker.f(callable, task);
        }
    }
}
