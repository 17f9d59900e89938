/*
 * Runs each task immediately on the calling thread, within execute.
 */
package unnamed;

import java.util.concurrent.Executor;

public enum DirectExecutor implements Executor {
    INSTANCE;

    @Override // java.lang.Enum
    public final String toString() {
        return "DirectExecutor";
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        // A null task fails here with NullPointerException before anything runs.
        runnable.getClass();
        runnable.run();
    }
}
