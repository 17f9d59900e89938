/*
 * Delivers one value either by running directly or by being drained as a fused queue, with the
 * AtomicInteger state deciding which path may hand it out. run emits the value then completion;
 * the queue path yields it from a single poll after requestSyncFusion.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

// States: 0 = ready, 1 = fused and holding the value, 2 = emitting, 3 = done or disposed.
public final class ScalarEmission extends AtomicInteger implements FusedDisposableQueue, Runnable {
    private static final long serialVersionUID = 3880992722410194083L;
    final ValueObserver observer;
    final Object value;

    public ScalarEmission(ValueObserver observer, Object value) {
        this.observer = observer;
        this.value = value;
    }

    @Override
    public final int requestSyncFusion() {
        lazySet(1);
        return 1;
    }

    @Override
    public final void clear() {
        lazySet(3);
    }

    @Override
    public final void dispose() {
        set(3);
    }

    @Override
    public final boolean isEmpty() {
        return get() != 1;
    }

    @Override
    public final boolean offer(Object item) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final Object poll() {
        if (get() == 1) {
            lazySet(3);
            return this.value;
        }
        return null;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The compare-and-set from 0 lets only one run emit, and does nothing once fused or
        // disposed.
        if (get() == 0 && compareAndSet(0, 2)) {
            ValueObserver valueObserver = this.observer;
            valueObserver.onNext(this.value);
            // Completion is skipped if dispose or clear moved the state away from 2 during onNext.
            if (get() == 2) {
                lazySet(3);
                valueObserver.onComplete();
            }
        }
    }
}
