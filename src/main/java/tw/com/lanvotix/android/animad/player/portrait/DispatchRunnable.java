/*
 * Packs an untyped target and an action id into a Runnable whose run() casts the target to
 * whatever type the chosen action needs.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.view.View;

// Runs one of several deferred actions, selected by actionId.
public final class DispatchRunnable
implements Runnable {
    public final int actionId;
    public final Object target;

    public DispatchRunnable(Object object, int n) {
        this.actionId = n;
        this.target = object;
    }

    @Override
    public final void run() {
        int n = this.actionId;
        Object object = this.target;
        // Id 0 treats the target as a PortraitAnimadVideoViewCallback, and any other id treats it
        // as a View. A target of the other type throws ClassCastException at run time.
        switch (n) {
            default: {
                PortraitAnimeController.GestureListener.UiHandler.hidePlayPauseZone((View)object);
                return;
            }
            case 0: 
        }
        PortraitAnimadVideoViewCallback.onDelayedRun((PortraitAnimadVideoViewCallback)object);
    }
}
