/*
 * Runnable that blocks the current thread until an absolute wall-clock deadline in milliseconds,
 * then runs the wrapped task unless the shared cancellation token has been flagged.
 */
package unnamed;

/**
 * 延遲執行的 Runnable
 */
public final class DelayedRunnable implements Runnable
{
    public final Runnable runnable;
    public final CancellationToken cancellationToken;
    public final long deadline;

    public DelayedRunnable(Runnable runnable, CancellationToken cancellationToken, long deadline)
    {
        this.runnable = runnable;
        this.cancellationToken = cancellationToken;
        this.deadline = deadline;
    }

    @Override
    public final void run()
    {
        if (!cancellationToken.cancelled)
        {
            long now = System.currentTimeMillis();
            // A deadline already passed skips the sleep; for example, deadline 1000 with now 1200
            // runs at once.
            if (deadline > now)
            {
                try
                {
                    Thread.sleep(deadline - now);
                }
                catch (InterruptedException e)
                {
                    // Restores the interrupt flag that sleep cleared, so callers further up still
                    // see it; the task is then dropped.
                    Thread.currentThread().interrupt();
                    ExceptionHandler.handle(e);
                    return;
                }
            }
            // Checked again because cancellation may have been flagged during the sleep.
            if (!cancellationToken.cancelled)
            {
                runnable.run();
            }
        }
    }
}
