/*
 * Buffers at most one pending insert, remove or change range and widens it while each new call
 * extends that range. The merged operation goes downstream only when a different kind of call
 * arrives, a move arrives, or flushPending is called. Callers must call flushPending after their
 * last update, or the final buffered range is never delivered.
 */
package unnamed;

// Coalesces consecutive updates of the same kind before passing them downstream.
public final class BatchingListUpdateCallback implements ListUpdateCallback {

    public final ListUpdateCallback downstream;

    public int count = -1;
    public Object payload = null;
    public int start = -1;
    /**
     * 0 means nothing pending, 1 an insert, 2 a remove, 3 a change; start, count and payload only
     * matter while this is non-zero.
     */
    public int state = 0;

    public BatchingListUpdateCallback(ListUpdateCallback listUpdateCallback) {
        this.downstream = listUpdateCallback;
    }

    public final void flushPending() {
        int pending = this.state;
        if (pending != 0) {
            ListUpdateCallback listUpdateCallback = this.downstream;
            if (pending == 1) {
                listUpdateCallback.onInserted(this.start, this.count);
            } else if (pending == 2) {
                listUpdateCallback.onRemoved(this.start, this.count);
            } else if (pending == 3) {
                listUpdateCallback.onChanged(this.start, this.count, this.payload);
            }
            this.payload = null;
            // start and count are left stale because every new batch overwrites them before use.
            this.state = 0;
        }
    }

    @Override
    public final void onChanged(int position, int itemCount, Object newPayload) {
        int end;
        // Merges only if the new range touches or overlaps the pending one and carries the
        // identical payload object by reference; e.g. pending start 2, count 3 (end 5) plus a
        // change at 4 with count 3 gives start 2, count max(5, 7) - 2 = 5.
        if (this.state == 3 && position <= (end = this.start + this.count)) {
            int newEnd = position + itemCount;
            int oldStart = this.start;
            if (newEnd >= oldStart && this.payload == newPayload) {
                this.start = Math.min(position, oldStart);
                this.count = Math.max(end, newEnd) - this.start;
                return;
            }
        }
        flushPending();
        this.start = position;
        this.count = itemCount;
        this.payload = newPayload;
        this.state = 3;
    }

    @Override
    public final void onInserted(int position, int itemCount) {
        if (this.state == 1 && position >= this.start) {
            int oldCount = this.count;
            // The insert point must lie inside the pending block, its end included; e.g. pending
            // start 3, count 2 plus an insert of 1 at 5 gives start 3, count 3.
            if (position <= oldCount + this.start) {
                this.count = oldCount + itemCount;
                this.start = Math.min(position, this.start);
                return;
            }
        }
        flushPending();
        this.start = position;
        this.count = itemCount;
        this.state = 1;
    }

    @Override
    public final void onMoved(int fromPosition, int toPosition) {
        // Moves are never batched; flushing first keeps downstream events in call order.
        flushPending();
        this.downstream.onMoved(fromPosition, toPosition);
    }

    @Override
    public final void onRemoved(int position, int itemCount) {
        int current = this.state;
        if (current == 2) {
            int oldStart = this.start;
            // A later remove merges when the earlier start falls inside its range; e.g. pending
            // start 5, count 2 plus a remove of 2 at 3 gives start 3, count 4.
            if (oldStart >= position && oldStart <= position + itemCount) {
                this.count += itemCount;
                this.start = position;
                return;
            }
        }
        flushPending();
        this.start = position;
        this.count = itemCount;
        this.state = 2;
    }
}
