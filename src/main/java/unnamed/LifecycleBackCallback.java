/*
 * Ties a back-press callback to a lifecycle. The constructor registers this object as an observer.
 * ON_START adds the callback to the holder's list and records a cancellation handle, ON_STOP
 * cancels that handle, and ON_DESTROY runs cancel. cancel also detaches the observer and removes
 * this object from the callback's cancellables.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

public final class LifecycleBackCallback implements LifecycleEventObserver, Cancellable {
    /**
     * Handle from the latest ON_START; it is null before the first start and after cancel. ON_STOP
     * cancels the handle without clearing this field.
     */
    public CancellableHandle backCallback;
    public final OnBackPressedCallback callback;
    public final OnBackCallbackHolder dispatcher;
    public final Lifecycle lifecycle;

    public LifecycleBackCallback(OnBackCallbackHolder onBackCallbackHolder, Lifecycle lifecycle, OnBackPressedCallback onBackPressedCallback) {
        Objects.requireNonNull(onBackPressedCallback);
        this.dispatcher = onBackCallbackHolder;
        this.lifecycle = lifecycle;
        this.callback = onBackPressedCallback;
        // All fields are assigned before addObserver, since an owner that has already started can
        // deliver ON_START during this call, and onStateChanged reads them.
        lifecycle.addObserver(this);
    }

    @Override // unnamed.Cancellable
    public final void cancel() {
        this.lifecycle.removeObserver(this);
        this.callback.removeCancellable(this);
        CancellableHandle cancellableHandle = this.backCallback;
        if (cancellableHandle != null) {
            cancellableHandle.cancel();
        }
        this.backCallback = null;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        Objects.requireNonNull(lifecycleOwner);
        Objects.requireNonNull(event);
        if (event == Lifecycle.Event.ON_START) {
            OnBackPressedCallback onBackPressedCallback = this.callback;
            Objects.requireNonNull(onBackPressedCallback);
            OnBackCallbackHolder onBackCallbackHolder = this.dispatcher;
            onBackCallbackHolder.callbacks.add(onBackPressedCallback);
            // The handle is added to the callback so the callback can cancel its own registration.
            // The enabled-changed hook makes later enable toggles make the holder recompute its
            // enabled callbacks.
            CancellableHandle cancellableHandle = new CancellableHandle(onBackCallbackHolder, onBackPressedCallback);
            onBackPressedCallback.addCancellable(cancellableHandle);
            onBackCallbackHolder.updateEnabledCallbacks();
            onBackPressedCallback.setEnabledChangedCallback$activity_release(new UpdateEnabledCallbacksRef(0, onBackCallbackHolder, OnBackCallbackHolder.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, 1));
            this.backCallback = cancellableHandle;
            return;
        }
        if (event != Lifecycle.Event.ON_STOP) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                cancel();
            }
        } else {
            CancellableHandle currentHandle = this.backCallback;
            if (currentHandle != null) {
                currentHandle.cancel();
            }
        }
    }
}
