/*
 * Runs a cancel callback at most once. cancel() marks the handle canceled and invoking under the
 * monitor, then runs the stored callbacks outside the lock. Afterwards it clears isInvoking and
 * calls notifyAll, so any thread waiting on this object wakes.
 */
package unnamed;

import androidx.transition.Transition;

public final class CancellationHandle2 {

    public boolean isInvoking;
    public boolean canceled;

    public CallbackHolder callbacks;

    public void cancel() {
        CallbackHolder holder;
        synchronized (this) {
            // A second call returns at once, so the callbacks never run twice.
            if (canceled) {
                return;
            }
            canceled = true;
            isInvoking = true;
            // The holder is read under the lock, but the callbacks run outside it so they do not
            // hold this monitor while executing.
            holder = this.callbacks;
        }
        if (holder != null) {
            try {
                Runnable cancelAction = (Runnable) holder.cancelAction;
                Transition transition = (Transition) holder.transition;
                Runnable finishAction = (Runnable) holder.finishAction;
                // Without a cancel action, the transition is canceled and the finish action is run
                // instead.
                if (cancelAction == null) {
                    transition.cancel();
                    finishAction.run();
                } else {
                    cancelAction.run();
                }
            } catch (Throwable e) {
                // On failure, isInvoking is still cleared and waiters are woken before the
                // exception is rethrown.
                synchronized (this) {
                    isInvoking = false;
                    this.notifyAll();
                }
                throw e;
            }
        }
        synchronized (this) {
            isInvoking = false;
            this.notifyAll();
        }
    }



}
