/*
 * Serves as a single listener object for four callback types of a PortraitVideoActivity,
 * forwarding each event to a static activity method with the activity as the first argument. Only
 * onResult reads mode: 0 routes the API result to onDeleteCommentResult and any other value to
 * onTopCommentFetched. Mention clicks, time code clicks and scroll changes are forwarded the same
 * way whatever the mode.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import tw.com.lanvotix.android.animad.PortraitVideoActivity;
import tw.com.lanvotix.android.animad.data.MentionData;
import tw.com.lanvotix.android.animad.data.TimeCode;
import tw.com.lanvotix.android.animad.util.SimpleApiCallback;
import tw.com.lanvotix.android.animad.view.NonScrollableCommentTextView;

public final class PortraitVideoListener implements SimpleApiCallback, NonScrollableCommentTextView.OnTimeCodeClickListener, NonScrollableCommentTextView.OnMentionItemClickListener, ScrollChangeCallback {
	public final int mode;
	@NonNull
	public final PortraitVideoActivity activity;
	
	//--------------------------------------------------------------------------------------------//
	
	public PortraitVideoListener(@NonNull PortraitVideoActivity activity, int mode) {
		super();
		this.mode = mode;
		this.activity = activity;
	}
	
	//--------------------------------------------------------------------------------------------//
	
	@Override
	public void onMentionItemClick(@NonNull MentionData data) {
		PortraitVideoActivity.onMentionClick(activity, data);
	}
	
	@Override
	public void onResult(boolean success, Object data) {
		// Both success and data reach the activity unchanged, so a failed call still arrives with
		// its payload.
		switch (mode) {
			case 0:
				PortraitVideoActivity.onDeleteCommentResult(activity, success, data);
				break;
			default:
				PortraitVideoActivity.onTopCommentFetched(activity, success, data);
				break;
		}
	}
	
	//--------------------------------------------------------------------------------------------//
	
	@Override
	public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		PortraitVideoActivity.onScrollChanged(activity, v, scrollX, scrollY, oldScrollX, oldScrollY);
	}
	
	
	@Override
	public void onTimeCodeClick(@NonNull TimeCode timeCode) {
		PortraitVideoActivity.onTimeCodeClick(activity, timeCode);
	}
}
