/*
 * Runnable that tells a comment click listener, or a VideoCommentFragment$4 object, that the
 * expand state at one stored position changed.
 */
package tw.com.lanvotix.android.animad;

public final class IndexedTargetRunnable implements Runnable {
    public final Object target;
    public final int position;
    public final int kind;

    public IndexedTargetRunnable(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    public final void run() {
        // The target is untyped, so kind must match its real class: 0 for
        // CommentItemClickListener, anything else for VideoCommentFragment$4.
        switch (kind) {
            case 0:
                CommentItemClickListener.notifyExpandChanged((CommentItemClickListener) target, position);
                break;
            default:
                VideoCommentFragment$4.notifyExpandChanged((VideoCommentFragment$4) target, position);
        }
    }
}
