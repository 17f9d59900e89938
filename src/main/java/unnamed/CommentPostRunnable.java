/*
 * Deferred task that, when run, asks VideoCommentDetailFragment's static handler to show a
 * notified comment. It passes the fragment, the position and the list captured at construction.
 */
package unnamed;

import java.util.List;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;

public final class CommentPostRunnable implements Runnable {
    public final int kind;
    public final VideoCommentDetailFragment fragment;
    public final int position;
    public final List dataList;

    public CommentPostRunnable(VideoCommentDetailFragment fragment, int position, List dataList, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.position = position;
        this.dataList = dataList;
    }

    @Override
    public void run() {
        VideoCommentDetailFragment.dispatchShowNotifiedComment(fragment, position, dataList);
    }
}
