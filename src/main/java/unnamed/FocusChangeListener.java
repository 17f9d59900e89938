/*
 * Focus listener that reports each focus gain or loss to VideoCommentDetailFragment's edit focus
 * handler for the captured fragment. It passes the view it is attached to and the new focus state.
 */
package unnamed;

import android.view.View;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final VideoCommentDetailFragment fragment;

    public FocusChangeListener(VideoCommentDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        VideoCommentDetailFragment.dispatchEditFocusChanged(fragment, view, hasFocus);
    }
}
