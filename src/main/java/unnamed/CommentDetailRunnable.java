/*
 * Runs one of three VideoCommentDetailFragment actions, chosen by kind, after casting the stored
 * target and arg. kind and arg must match: 9 takes a CommentData, 10 a List, and any other kind a
 * File. A non-null arg of the wrong type throws ClassCastException when run.
 */
package unnamed;

import java.io.File;
import java.util.List;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;
import tw.com.lanvotix.android.animad.data.CommentData;

public final class CommentDetailRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public CommentDetailRunnable(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        VideoCommentDetailFragment fragment = (VideoCommentDetailFragment) target;
        switch (kind) {
            case 9:
                VideoCommentDetailFragment.dispatchTagUserFromArgs(fragment, (CommentData) arg);
                break;
            case 10:
                VideoCommentDetailFragment.dispatchScrollToLastItem(fragment, (List) arg);
                break;
            default:
                VideoCommentDetailFragment.dispatchImagePicked(fragment, (File) arg);
        }
    }
}
