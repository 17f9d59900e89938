/*
 * Wraps an AnimadActivity in a Runnable whose run calls checkShouldShowNotificationBadge on it.
 */
package unnamed;

import tw.com.lanvotix.android.animad.AnimadActivity;

public final class ActivityTaskRunnable implements Runnable {
    public final int kind;
    public final AnimadActivity activity;

    public ActivityTaskRunnable(AnimadActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkShouldShowNotificationBadge();
    }
}
