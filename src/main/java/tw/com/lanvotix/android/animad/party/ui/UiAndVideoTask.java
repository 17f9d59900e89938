/*
 * A Runnable whose target has no fixed type; by task type it hides a view (0), hides a danmaku
 * loading hint (1) or seeks danmaku to the start (any other value).
 */
package tw.com.lanvotix.android.animad.party.ui;

import android.view.View;

public final class UiAndVideoTask implements Runnable {
    public final int taskType;
    /**
     * The target's class must match the task type, or the cast in run throws ClassCastException.
     */
    public final Object target;
    public UiAndVideoTask(Object object, int i) {
        this.taskType = i;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                PartyController.GestureListener.UiHandler.hideView((View) target);
                return;
            case 1:
                PartyVideoView$14.hideLoadingTask((PartyVideoView$14) target);
                break;
            default:
                PartyVideoView$6.seekDanmakuToStart((PartyVideoView$6) target);
        }

    }
}
