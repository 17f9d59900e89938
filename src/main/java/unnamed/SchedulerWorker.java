/*
 * Worker that runs tasks on a ScheduledExecutorService and tracks each scheduled task in a
 * HandleGroup, so dispose can release them together. After dispose, or after a rejected
 * submission, schedule returns the empty handle.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class SchedulerWorker
extends TaskScheduler.Worker {
    public final ScheduledExecutorService executor;
    public final HandleGroup tasks;
    /**
     * Volatile so that a dispose on one thread is seen by later schedule calls on others; once set
     * to true it never resets.
     */
    public volatile boolean disposed;

    public SchedulerWorker(ScheduledExecutorService executor) {
        this.executor = executor;
        this.tasks = new HandleGroup();
    }

    @Override
    public void dispose() {
        if (this.disposed) return;
        this.disposed = true;
        this.tasks.dispose();
    }

    @Override
    public TaskHandle schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        TaskHandle empty = EmptyHandle.INSTANCE;
        if (this.disposed) return empty;
        ScheduledTask task = new ScheduledTask(runnable, this.tasks);
        // The task joins the group before submission, so a dispose that runs while it is queued
        // still reaches it.
        this.tasks.add(task);
        ScheduledExecutorService scheduledExecutorService = this.executor;
        try {
            // Run right away when there is no delay, otherwise schedule it
            Future<?> future = delay <= 0L ? scheduledExecutorService.submit((Callable)task) : scheduledExecutorService.schedule((Callable)task, delay, timeUnit);
            task.setFuture(future);
            return task;
        }
        catch (RejectedExecutionException rejectedExecutionException) {
            // A rejected submission disposes the whole worker and reports the error, then returns
            // the empty handle instead of the task.
            this.dispose();
            ErrorHooks.onError(rejectedExecutionException);
        }
        return empty;
    }
}
