/*
 * Routes the outcome of a comment API call back to a VideoCommentFragment, passing along the
 * comment and its list position so the matching static result handler can update that entry. One
 * class serves five actions, chosen by kind.
 */
package unnamed;

import tw.com.lanvotix.android.animad.VideoCommentFragment;
import tw.com.lanvotix.android.animad.data.CommentData;
import tw.com.lanvotix.android.animad.util.SimpleApiCallback;

public final class CommentCallback implements SimpleApiCallback {

    /**
     * Selects the handler: 0 delete, 1 dislike, 2 undo like, 3 undo dislike, and any other value
     * like.
     */
    public final int kind;
    public final VideoCommentFragment fragment;
    public final CommentData comment;
    public final int position;

    public CommentCallback(VideoCommentFragment commentFragment, CommentData commentData, int position, int kind) {
        this.kind = kind;
        this.fragment = commentFragment;
        this.comment = commentData;
        this.position = position;
    }

    @Override
    public final void onResult(boolean success, Object result) {
        int kind = this.kind;
        int position = this.position;
        CommentData comment = this.comment;
        VideoCommentFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                VideoCommentFragment.onDeleteCommentResult(fragment, comment, position, success, result);
                break;
            case 1:
                VideoCommentFragment.onDislikeCommentResult(fragment, comment, position, success, result);
                break;
            case 2:
                VideoCommentFragment.onUndoLikeCommentResult(fragment, comment, position, success, result);
                break;
            case 3:
                VideoCommentFragment.onUndoDislikeCommentResult(fragment, comment, position, success, result);
                break;
            // Every kind outside 0 to 3, negatives included, reaches the like handler.
            default:
                VideoCommentFragment.onLikeCommentResult(fragment, comment, position, success, result);
                break;
        }
    }
}
