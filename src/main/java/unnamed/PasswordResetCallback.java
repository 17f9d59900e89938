/*
 * API callback that casts its target to VideoCommentDetailFragment. It then passes the captured
 * text, the success flag and the result to the fragment's publish-result handler.
 */
package unnamed;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;
import tw.com.lanvotix.android.animad.util.SimpleApiCallback;

public final class PasswordResetCallback implements SimpleApiCallback {
    public final int kind;
    public final Object target;
    public final String text;

    public PasswordResetCallback(Object target, String text, int kind) {
        this.kind = kind;
        this.target = target;
        this.text = text;
    }

    @Override
    public void onResult(boolean success, Object result) {
        // A target of another type throws ClassCastException here, when the result arrives, not at
        // construction.
        VideoCommentDetailFragment.dispatchPublishResult((VideoCommentDetailFragment) target, text, success, result);
    }
}
