/*
 * Task that, when run, passes the captured VideoCommentFragment to a static handler on
 * VideoCommentDetailFragment. The handler lives on the detail fragment, not on the fragment it
 * receives.
 */
package unnamed;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;
import tw.com.lanvotix.android.animad.VideoCommentFragment;

public final class VideoCommentRunnable implements Runnable {
    public final int kind;
    public final VideoCommentFragment fragment;

    public VideoCommentRunnable(VideoCommentFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        VideoCommentDetailFragment.dispatchCommentFragmentHidden(fragment);
    }
}
