/*
 * Runs the wrapped task unless it has been disposed. dispose sets the flag and also disposes the
 * downstream scheduler. A task that throws has its error reported, the downstream disposed and the
 * error rethrown wrapped.
 */
package unnamed;

public final class DisposableTask implements Disposable, Runnable {
    public final TaskScheduling.Scheduler downstream;
    /**
     * Kept volatile so that a dispose on one thread is seen by run on another.
     */
    public volatile boolean disposed;
    public final RunnableTask task;

    public DisposableTask(final RunnableTask task, final TaskScheduling.Scheduler downstream) {
        this.task = task;
        this.downstream = downstream;
    }

    @Override
    public void dispose() {
        this.disposed = true;
        this.downstream.dispose();
    }

    @Override
    public void run() {
        if (!this.disposed) {
            try {
                this.task.run();
            }
            catch (Throwable t) {
                PropertyBase.reportError(t);
                this.downstream.dispose();
                throw ExceptionUtils.wrapException(t);
            }
        }
    }
}
