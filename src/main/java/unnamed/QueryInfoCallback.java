/*
 * Receives the result of one query-info generation and records it in a shared QueryHolder: success
 * stores the query string under queryToken in the results' queries, and failure sets the results'
 * error. Both then decrement the holder's CompletionCounter while holding its lock and run its
 * callback once the pending count falls to zero or below. The holder and queryToken fields must be
 * assigned before either callback fires.
 */
package unnamed;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

/**
 * 查询信息回调，当查询信息时触发。
 */
public final class QueryInfoCallback extends QueryInfoGenerationCallback {

    public QueryHolder holder;

    /**
     * 查询结果存入映射时使用的键。
     */
    public String queryToken;
    /**
     * Mode 0 routes through the private helpers, while any other value runs the same steps inline,
     * so the mode does not change the outcome.
     */
    public final int mode;

    public QueryInfoCallback(int i) {
        super();
        this.mode = i;
    }

    private void handleFailure(String str) {
        QueryHolder holder = this.holder;
        ((QueryResults) holder.results).error = str;
        CompletionCounter completionCounter = (CompletionCounter) holder.counter;
        // Locking the counter makes the decrement and the zero check one step across callbacks on
        // different threads. With pending at 3, only the third completion brings it to 0 and runs
        // the callback, which runs while the lock is still held.
        synchronized (completionCounter) {
            CompletionCallback callback;
            int remaining = completionCounter.pending - 1;
            completionCounter.pending = remaining;
            // The test is <= 0 rather than == 0, so any completion beyond the expected count runs
            // the callback again.
            if (remaining <= 0 && (callback = completionCounter.callback) != null) {
                callback.run();
            }
        }
    }

    private void handleSuccess(QueryInfo queryInfo) {
        QueryHolder holder = this.holder;
        String str = this.queryToken;
        String query = queryInfo.getQuery();
        ((QueryResults) holder.results).queries.put(str, query);
        CompletionCounter completionCounter = (CompletionCounter) holder.counter;
        synchronized (completionCounter) {
            CompletionCallback callback;
            int remaining = completionCounter.pending - 1;
            completionCounter.pending = remaining;
            if (remaining <= 0 && (callback = completionCounter.callback) != null) {
                callback.run();
            }
        }
    }

    @Override
    public final void onFailure(String str) {
        switch (mode) {
            case 0:
                handleFailure(str);
                return;
            default:
                QueryHolder holder = this.holder;
                ((QueryResults) holder.results).error = str;
                CompletionCounter completionCounter = (CompletionCounter) holder.counter;
                synchronized (completionCounter) {
                    CompletionCallback callback;
                    int remaining = completionCounter.pending - 1;
                    completionCounter.pending = remaining;
                    if (remaining <= 0 && (callback = completionCounter.callback) != null) {
                        callback.run();
                    }
                }
                return;
        }
    }

    @Override
    public final void onSuccess(QueryInfo queryInfo) {
        switch (mode) {
            case 0:
                handleSuccess(queryInfo);
                return;
            default:
                QueryHolder holder = this.holder;
                String str = this.queryToken;
                String query = queryInfo.getQuery();
                ((QueryResults) holder.results).queries.put(str, query);
                CompletionCounter completionCounter = (CompletionCounter) holder.counter;
                synchronized (completionCounter) {
                    CompletionCallback callback;
                    int remaining = completionCounter.pending - 1;
                    completionCounter.pending = remaining;
                    if (remaining <= 0 && (callback = completionCounter.callback) != null) {
                        callback.run();
                    }
                }
                return;
        }
    }
}
