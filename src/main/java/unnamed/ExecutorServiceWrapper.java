/*
 * Wraps an ExecutorService and forwards execution, shutdown and termination queries straight to
 * it, adding only the wrapped executor to the string form.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class ExecutorServiceWrapper extends AbstractExecutorServiceBase {
    public final ExecutorService delegate;

    public ExecutorServiceWrapper(ExecutorService executorService) {
        // Dereferencing the argument makes a null executor fail with NullPointerException here
        // rather than on first use.
        executorService.getClass();
        this.delegate = executorService;
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean awaitTermination(long j, java.util.concurrent.TimeUnit timeUnit) throws InterruptedException {
        return this.delegate.awaitTermination(j, timeUnit);
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        this.delegate.execute(runnable);
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    @Override // java.util.concurrent.ExecutorService
    public final void shutdown() {
        this.delegate.shutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final List shutdownNow() {
        return this.delegate.shutdownNow();
    }

    @Override
    public final String toString() {
        // Appends the delegate in brackets after the inherited text; for example, base text "W@1f"
        // with delegate "P" gives "W@1f[P]".
        return super.toString() + "[" + this.delegate + "]";
    }
}
