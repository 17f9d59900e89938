/*
 * androidx.lifecycle Observer that forwards every RequestStatus it receives to
 * VideoCommentDetailFragment's comment status handler for the captured fragment. The fragment can
 * then react to each change in request state.
 */
package unnamed;

import androidx.lifecycle.Observer;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;
import tw.com.lanvotix.android.animad.status.RequestStatus;

public final class RequestStatusObserver implements Observer<RequestStatus> {
    public final int kind;
    public final VideoCommentDetailFragment fragment;

    public RequestStatusObserver(VideoCommentDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(RequestStatus status) {
        VideoCommentDetailFragment.dispatchCommentStatusChanged(fragment, status);
    }
}
