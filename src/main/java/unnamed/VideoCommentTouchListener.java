/*
 * Touch listener that routes each touch event to one of three static handlers on
 * VideoCommentFragment, chosen by the index fixed at construction. Index 0 goes to the
 * comment-list handler, 1 to the comment-input handler and any other value to the comment-panel
 * handler. The handler's boolean is returned unchanged, so it decides whether the event is
 * consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import tw.com.lanvotix.android.animad.VideoCommentFragment;

public final class VideoCommentTouchListener implements View.OnTouchListener {
    public final int index;
    public final VideoCommentFragment fragment;

    public VideoCommentTouchListener(final VideoCommentFragment fragment, final int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final int index = this.index;
        final VideoCommentFragment fragment = this.fragment;
        switch (index) {
            case 0: {
                return VideoCommentFragment.onCommentListTouch(fragment, view, motionEvent);
            }
            case 1: {
                return VideoCommentFragment.onCommentInputTouch(fragment, view, motionEvent);
            }
            default: {
                return VideoCommentFragment.onCommentPanelTouch(fragment, view, motionEvent);
            }
        }
    }
}
