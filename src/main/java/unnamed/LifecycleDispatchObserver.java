/*
 * One lifecycle observer class serves four behaviours chosen by kind, using two untyped slots
 * whose meaning depends on it. Kind 0 hands a back-callback holder its platform dispatcher when
 * ON_CREATE arrives. Kinds 1 and 2 forward every event to library handlers. Any other kind removes
 * an entry from a registry on ON_DESTROY.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

import androidx.compose.runtime.State;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleController;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;

import kotlinx.coroutines.Job;

public final class LifecycleDispatchObserver implements LifecycleEventObserver {
    public final int kind;
    public final Object first;
    public final Object second;

    public LifecycleDispatchObserver(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0: {
                OnBackCallbackHolder holder = (OnBackCallbackHolder) first;
                OnBackHost host = (OnBackHost) second;
                int count = OnBackHost.count;
                // These getClass calls throw NullPointerException if the holder, owner or event is
                // null.
                holder.getClass();
                owner.getClass();
                event.getClass();
                // Only ON_CREATE acts here: the dispatcher field is set first, then applyEnabled
                // is called with the holder's stored enabled flag.
                if (event == Lifecycle.Event.ON_CREATE) {
                    OnBackInvokedDispatcher dispatcher = BackDispatcherFactory.INSTANCE.getDispatcher(host);
                    dispatcher.getClass();
                    holder.dispatcher = dispatcher;
                    holder.applyEnabled(holder.enabled);
                }
                break;
            }
            case 1: {
                LifecycleController.a((LifecycleController) first, (Job) second, owner, event);
                break;
            }
            case 2: {
                LifecycleEffectKt.c((Lifecycle.Event) first, (State) second, owner, event);
                break;
            }
            // Covers kind 3 and every other unlisted value, and events other than ON_DESTROY are
            // ignored.
            default: {
                ObserverRegistry registry = (ObserverRegistry) first;
                ObserverEntry entry = (ObserverEntry) second;
                registry.getClass();
                if (event == Lifecycle.Event.ON_DESTROY) {
                    registry.removeEntry(entry);
                }
                break;
            }
        }
    }
}
