/*
 * Builds a tracker around a runnable scheduler and an execution launcher, with an empty map for
 * scheduled runnables; loading the class calls NetworkMonitor.createTag once and discards the
 * result.
 */
package unnamed;

import java.util.HashMap;

public final class DelayedWorkTracker {
    public static final int DEFAULT_ID = 0;

    public final ExecutionLauncher launcher;
    public final HashMap scheduledRunnables;
    public final RunnableScheduler runnableScheduler;

    public DelayedWorkTracker(final RunnableScheduler runnableScheduler, final ExecutionLauncher launcher) {
        this.runnableScheduler = runnableScheduler;
        this.launcher = launcher;
        this.scheduledRunnables = new HashMap();
    }

    static {
        NetworkMonitor.createTag("DelayedWorkTracker");
    }

}
