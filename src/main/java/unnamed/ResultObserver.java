/*
 * Finishes asynchronous loading of a connection for the scope holder. On success it stores the
 * connection, builds the result cache, marks the loader as loaded under its write lock, and hands
 * the queued callbacks to the main handler. On error it reports the failure to the loader.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

public final class ResultObserver extends ResultSubscriber {
    public final ScopeHolder holder;

    public ResultObserver(ScopeHolder scopeHolder) {
        super();
        this.holder = scopeHolder;
    }

    @Override
    public final void onError(Throwable th) {
        this.holder.dependencies.onLoadFailed(th);
    }

    @Override
    public final void onSuccess(CustomTabsConnection customTabsConnection) {
        ScopeHolder scopeHolder = this.holder;
        scopeHolder.workerPool = customTabsConnection;
        CompatLoader loader = scopeHolder.dependencies;
        // The last argument to `ResultCache` comes from `SdkVersionFactory.create()` on API 34 and
        // above, and from `PropertyBase.createFallback()` otherwise.
        scopeHolder.lifecycle = new ResultCache(scopeHolder.workerPool, loader.processorFactory, loader.processorChecker, Build.VERSION.SDK_INT >= 34 ? SdkVersionFactory.create() : PropertyBase.createFallback());
        CompatLoader lifecycle = scopeHolder.dependencies;
        ArrayList arrayList = new ArrayList<>();
        // Take the pending callbacks under the write lock, then notify them on the handler.
        ((ReadWriteLock) lifecycle.initLock).writeLock().lock();
        try {
            lifecycle.loadState = 1;
            arrayList.addAll(lifecycle.pendingCallbacks);
            lifecycle.pendingCallbacks.clear();
        } finally {
            ((ReadWriteLock) lifecycle.initLock).writeLock().unlock();
        }
        // The callbacks are posted from a private copy, so they run later on the handler, outside
        // the lock. Clearing `pendingCallbacks` keeps a later success from notifying them twice.
        lifecycle.mainHandler.post(new ResultRunnable(arrayList, lifecycle.loadState, null));
    }
}
