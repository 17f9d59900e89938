/*
 * Forwards each item touch, with its view and event, to the static top-bar dispatcher of the
 * comment detail fragment, passing the stored target as that fragment.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import tw.com.lanvotix.android.animad.VideoCommentDetailAdapter;
import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;

/**
 * The item-touch listener of the comment detail list; target is the detail fragment.
 */
public final class DelegatingCallback implements VideoCommentDetailAdapter.OnItemTouchListener {
    public final int kind;
    public final Object target;

    public DelegatingCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onItemTouch(View view, MotionEvent motionEvent) {
        // The cast throws ClassCastException unless target is a VideoCommentDetailFragment.
        VideoCommentDetailFragment.dispatchTopBarTouch((VideoCommentDetailFragment) this.target, view, motionEvent);
    }
}
