/*
 * Bridges a finished inner computation to an outer FutureImpl. Both completion callbacks first
 * clear the future's running-task reference, then either hand the result to the subclass's
 * onResult or record the failure on the future. runListener schedules this object on the given
 * executor.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public abstract class ListenerTask extends AbstractFutureBase {

    private final Executor listenerExecutor;
    final FutureImpl future;

    public ListenerTask(FutureImpl future, Executor listenerExecutor) {
        this.future = future;
        listenerExecutor.getClass();
        this.listenerExecutor = listenerExecutor;
    }

    /**
     * ExecutionException is unwrapped so the future holds its cause, and a CancellationException
     * cancels the future without interrupting.
     */
    @Override public final void onFailure(Throwable t) {
        future.runningTask = null;
        if (t instanceof ExecutionException) {
            future.setException(((ExecutionException) t).getCause());
        } else if (t instanceof CancellationException) {
            future.cancel(false);
        } else {
            future.setException(t);
        }
    }

    @Override public final void onSuccess(Object result) {
        future.runningTask = null;
        onResult(result);
    }

    public abstract void onResult(Object result);

    @Override public final boolean isFutureDone() {
        return future.isDone();
    }

    public final void runListener() {
        try {
            // A rejecting executor fails the future instead of propagating the exception to the
            // caller.
            listenerExecutor.execute(this);
        } catch (RejectedExecutionException e) {
            future.setException(e);
        }
    }

}
