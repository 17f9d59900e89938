/*
 * Touch listener whose kind routes each event, with the touched view, to one of three
 * VideoCommentDetailFragment touch handlers. The handler's boolean is returned unchanged, and that
 * value tells Android whether the event was consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;

public final class FragmentTouchListener implements View.OnTouchListener {
    public final int kind;
    public final VideoCommentDetailFragment fragment;

    public FragmentTouchListener(VideoCommentDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Kind 0 goes to the touch-down handler and kind 1 to the touch-reset handler. Any other
        // kind goes to the dialog touch handler.
        switch (kind) {
            case 0:
                return VideoCommentDetailFragment.dispatchListenerTouchDown(fragment, view, motionEvent);
            case 1:
                return VideoCommentDetailFragment.dispatchListenerTouchReset(fragment, view, motionEvent);
            default:
                return VideoCommentDetailFragment.dispatchDialogTouch(fragment, view, motionEvent);
        }
    }
}
