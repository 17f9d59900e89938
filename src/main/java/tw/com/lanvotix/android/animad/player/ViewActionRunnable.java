/*
 * Holds an untyped target so one Runnable type can post two actions. run() calls
 * AnimadVideoView$12.runFinishAction when classId is 0 and hides a View for any other value.
 */
package tw.com.lanvotix.android.animad.player;

import android.view.View;

public final class ViewActionRunnable implements Runnable {
    // Selects which action run() performs.
    public final int classId;
    public final Object target;

    public ViewActionRunnable(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = classId;
        Object obj = target;
        switch (i) {
            case 0:
                AnimadVideoView$12.runFinishAction((AnimadVideoView$12) obj);
                return;
            default:
                // For any classId but 0, target must be a View, or this cast throws
                // ClassCastException.
                AnimeController.GestureListener.UiHandler.hideView((View) obj);
                return;
        }
    }
}
