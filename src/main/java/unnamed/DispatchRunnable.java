/*
 * A reusable `Runnable` that holds a target and two arguments and picks its action by `kind`. Only
 * kind 5 does anything: it forwards a view and a touch event to the comment detail fragment's
 * back-touch handler.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    public DispatchRunnable(int i, Object target, Object arg1, Object arg2) {
        this.kind = i;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        // The casts happen only inside the matching case, so a wrong argument type fails when
        // `run` executes, not when the object is built. Any kind other than 5 returns without
        // doing anything.
        switch (this.kind) {
            case 5:
                VideoCommentDetailFragment.dispatchBackTouch((VideoCommentDetailFragment) this.target, (View) this.arg1, (MotionEvent) this.arg2);
                return;
            default:
        }
    }
}
