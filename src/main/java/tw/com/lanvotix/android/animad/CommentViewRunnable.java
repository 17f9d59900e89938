/*
 * Runnable that applies one state change to a comment row's view, chosen by kind: disable it,
 * reset its click effect or enable it, for either the list adapter's holder or the detail
 * adapter's holder.
 */
package tw.com.lanvotix.android.animad;

import android.view.View;

public final class CommentViewRunnable implements Runnable {
    public final View view;
    public final int kind;

    public CommentViewRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    public final void run() {
        // Kinds 0 to 2 go to VideoCommentAdapter and 3 to 5 to VideoCommentDetailAdapter; any
        // value above 4 falls to the detail enable call, so kind 9 also enables the view.
        switch (kind) {
            case 0:
                VideoCommentAdapter.CommentViewHolder.disableView(view);
                break;
            case 1:
                VideoCommentAdapter.CommentViewHolder.resetClickEffect(view);
                break;
            case 2:
                VideoCommentAdapter.CommentViewHolder.enableView(view);
                break;
            case 3:
                VideoCommentDetailAdapter.CommentViewHolder.disableView(view);
                break;
            case 4:
                VideoCommentDetailAdapter.CommentViewHolder.restoreClickEffect(view);
                break;
            default:
                VideoCommentDetailAdapter.CommentViewHolder.enableView(view);
        }
    }
}
