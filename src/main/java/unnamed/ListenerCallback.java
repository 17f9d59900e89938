package unnamed;

import java.util.ArrayList;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;
import tw.com.lanvotix.android.animad.view.SimpleBottomSheetList;

/**
 * Menu-click listener of the comment bottom sheet; the fields are cast back to the host screen,
 * the menu list and the sheet.
 */
public final class ListenerCallback implements SimpleBottomSheetList.OnItemClickListener {
	public final int kind;

	public final Object eventTime;
	public final Object oldPosition;
	public final Object newPosition;

	public final int windowIndex;

	/**
	 * Menu-click form. eventTime is the host screen, oldPosition the menu list and newPosition the
	 * bottom sheet.
	 */
	public ListenerCallback(int position, int kind, Object eventTime, Object bottomSheet, Object menuList) {
		this.kind = kind;
		this.eventTime = eventTime;
		this.oldPosition = bottomSheet;
		this.newPosition = menuList;
		this.windowIndex = position;
	}

	public void onItemClick(int i) {
		VideoCommentDetailFragment.dispatchBottomSheetItemSelected(
				(VideoCommentDetailFragment) eventTime, (ArrayList) oldPosition, windowIndex,
				(SimpleBottomSheetList) newPosition, i);
	}
}
