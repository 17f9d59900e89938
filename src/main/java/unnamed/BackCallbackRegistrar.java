/*
 * Registers at most one platform back callback for a Material back handler, using the dispatcher
 * found from a view, and removes it again. The callback field is shared by both paths. While the
 * field holds a callback, register does nothing, so unregister must succeed before a new handler
 * can be registered.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public class BackCallbackRegistrar {
    public OnBackInvokedCallback callback;

    public OnBackInvokedCallback createCallback(final com.google.android.material.motion.MaterialBackHandler backPressHandler) {
        Objects.requireNonNull(backPressHandler);
        return new BackInvokeAction(backPressHandler, 1);
    }

    public void register(final com.google.android.material.motion.MaterialBackHandler backPressHandler, View view, boolean overlayBack) {
        if (callback == null) {
            // If the view yields no dispatcher, nothing is created and callback stays null, so a
            // later register call can try again.
            OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
            if (dispatcher != null) {
                callback = createCallback(backPressHandler);
                // When overlayBack is true, the overlay priority is used, so this callback is
                // offered the back event ahead of default-priority callbacks.
                dispatcher.registerOnBackInvokedCallback(
                        overlayBack
                                ? OnBackInvokedDispatcher.PRIORITY_OVERLAY
                                : OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                        callback);
            }
        }
    }

    public void unregister(View view) {
        OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
        // Without a dispatcher the field keeps its callback, so register keeps skipping until an
        // unregister call finds a dispatcher.
        if (dispatcher == null) {
            return;
        }

        dispatcher.unregisterOnBackInvokedCallback(callback);
        callback = null;
    }
}
