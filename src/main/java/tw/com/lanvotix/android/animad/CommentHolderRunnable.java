/*
 * Runnable that, when run, refreshes the expand control of one comment row by calling a static
 * helper of the adapter chosen by a fixed kind code.
 */
package tw.com.lanvotix.android.animad;

import androidx.recyclerview.widget.p0;

public final class CommentHolderRunnable implements Runnable {
    public final p0 holder;
    public final int kind;

    public CommentHolderRunnable(p0 holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    public final void run() {
        // Kind 0 targets VideoCommentAdapter and any other value targets
        // VideoCommentDetailAdapter, so the holder must be that adapter's CommentViewHolder or the
        // cast throws.
        switch (kind) {
            case 0:
                VideoCommentAdapter.updateExpandViewVisibility((VideoCommentAdapter.CommentViewHolder) holder);
                break;
            default:
                VideoCommentDetailAdapter.updateExpandVisibility((VideoCommentDetailAdapter.CommentViewHolder) holder);
        }
    }
}
