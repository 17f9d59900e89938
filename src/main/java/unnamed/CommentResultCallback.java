/*
 * Routes the result of a comment like or dislike API call back to the owning
 * PortraitVideoActivity, using the mode given at construction to pick the static handler. Each
 * handler receives the activity, the comment, and the call's success flag and result.
 */
package unnamed;

import tw.com.lanvotix.android.animad.PortraitVideoActivity;
import tw.com.lanvotix.android.animad.data.CommentData;
import tw.com.lanvotix.android.animad.util.SimpleApiCallback;

public final class CommentResultCallback implements SimpleApiCallback {
    public final int mode;
    public final PortraitVideoActivity activity;
    public final CommentData comment;

    @Override
    public final void onResult(boolean success, Object result) {
        // Modes 0, 1 and 2 select dislike, undo-like and undo-dislike; every other value, 3
        // included, reports a like.
        switch (this.mode) {
            case 0:
                PortraitVideoActivity.onDislikeResult(this.activity, this.comment, success, result);
                return;
            case 1:
                PortraitVideoActivity.onUndoLikeResult(this.activity, this.comment, success, result);
                return;
            case 2:
                PortraitVideoActivity.onUndoDislikeResult(this.activity, this.comment, success, result);
                return;
            default:
                PortraitVideoActivity.onLikeResult(this.activity, this.comment, success, result);
        }
    }

    public CommentResultCallback(PortraitVideoActivity activity, CommentData comment, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.comment = comment;
    }

}
