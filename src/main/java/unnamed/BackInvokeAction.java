/*
 * Forwards an Android back-invoked event to one of several targets chosen by an integer code. The
 * constructor stores the target and the code, and onBackInvoked casts the target to the type that
 * code expects before calling its back handler.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import com.google.android.material.motion.MaterialBackHandler;

import kotlin.jvm.functions.Function0;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;
import tw.com.lanvotix.android.animad.util.BaseActivity;

public final class BackInvokeAction implements OnBackInvokedCallback {
    // Selects how the target is treated when back is invoked
    public final int action;
    /**
     * Its runtime type must match the action code; a mismatch throws ClassCastException when back
     * is invoked.
     */
    public final Object target;

    public BackInvokeAction(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.window.OnBackInvokedCallback
    public final void onBackInvoked() {
        int i = this.action;
        Object obj = this.target;
        // Code 0 calls BaseActivity.onBackPress, 1 calls MaterialBackHandler.handleBackInvoked, 2
        // calls Function0.invoke, 3 calls Runnable.run, and any other value calls
        // VideoCommentDetailFragment.callReturnToVideoComments.
        switch (i) {
            case 0:
                ((BaseActivity) obj).onBackPress();
                break;
            case 1:
                ((MaterialBackHandler) obj).handleBackInvoked();
                break;
            case 2:
                Function0 function0 = (Function0) obj;
                // getClass() throws NullPointerException here when the target is null, before
                // invoke is reached.
                function0.getClass();
                function0.invoke();
                break;
            case 3:
                ((Runnable) obj).run();
                break;
            default:
                VideoCommentDetailFragment.callReturnToVideoComments((VideoCommentDetailFragment) obj);
                break;
        }
    }
}
