/*
 * Sends an API result to the matching static handler in VideoCommentDetailFragment, chosen by
 * kind. Along with the success flag and result, it passes the fragment, comment and list position
 * captured at construction.
 */
package unnamed;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;
import tw.com.lanvotix.android.animad.data.CommentData;
import tw.com.lanvotix.android.animad.util.SimpleApiCallback;

public final class CommentActionCallback implements SimpleApiCallback {
    public final int kind;
    public final VideoCommentDetailFragment fragment;
    public final CommentData commentData;
    public final int position;

    public CommentActionCallback(VideoCommentDetailFragment fragment, CommentData commentData, int position, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.commentData = commentData;
        this.position = position;
    }

    @Override
    public void onResult(boolean success, Object result) {
        // 0 goes to the undo-like handler, 1 to undo-dislike, 2 to remove-comment and 3 to
        // dislike. Any other value, such as 4, goes to the like handler.
        switch (kind) {
            case 0:
                VideoCommentDetailFragment.dispatchUndoLikeResult(fragment, commentData, position, success, result);
                break;
            case 1:
                VideoCommentDetailFragment.dispatchUndoDislikeResult(fragment, commentData, position, success, result);
                break;
            case 2:
                VideoCommentDetailFragment.dispatchRemoveCommentResult(fragment, commentData, position, success, result);
                break;
            case 3:
                VideoCommentDetailFragment.dispatchDislikeResult(fragment, commentData, position, success, result);
                break;
            default:
                VideoCommentDetailFragment.dispatchLikeResult(fragment, commentData, position, success, result);
        }
    }
}
