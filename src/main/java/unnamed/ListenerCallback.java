package unnamed;

import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import java.util.ArrayList;

import tw.com.lanvotix.android.animad.SeasonInfoFragment;
import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;
import tw.com.lanvotix.android.animad.VideoCommentFragment;
import tw.com.lanvotix.android.animad.data.SeasonInfoAnimeData;
import tw.com.lanvotix.android.animad.party.ui.PartyActivity;
import tw.com.lanvotix.android.animad.party.ui.PartyChatRoomFragment;
import tw.com.lanvotix.android.animad.util.SimpleApiCallback;
import tw.com.lanvotix.android.animad.view.SimpleBottomSheetList;

/**
 * One class serving several callback interfaces. The constructor used and kind decide what each
 * field holds, and each callback casts the fields back.
 */
public final class ListenerCallback implements ListenerSet.Event, Consumer, SimpleBottomSheetList.OnItemClickListener, SimpleApiCallback {
	public final int kind;

	public final Object eventTime;
	public final Object oldPosition;
	public final Object newPosition;

	public final int windowIndex;

	/**
	 * Sets kind to 0; windowIndex carries the reason argument here.
	 */
	public ListenerCallback(AnalyticsListener.EventTime eventTime,
	                 Player.PositionInfo oldPosition,
	                 Player.PositionInfo newPosition,
	                 int reason) {
		kind = 0;
		this.eventTime = eventTime;
		this.windowIndex = reason;
		this.oldPosition = oldPosition;
		this.newPosition = newPosition;
	}

	/**
	 * The caller chooses kind. eventTime must fit whichever callback will run: an EventTime for
	 * invoke, a dispatcher for accept.
	 */
	public ListenerCallback(Object eventTime,
	                 LoadEventInfo loadEventInfo,
	                 MediaLoadData mediaLoadData,
	                 int windowIndex,
	                 int kind) {
		this.kind = kind;
		this.eventTime = eventTime;
		this.oldPosition = loadEventInfo;
		this.newPosition = mediaLoadData;
		this.windowIndex = windowIndex;
	}

	/**
	 * Ignores kind; eventTime must be a MediaSourceEventListener.EventDispatcher.
	 */
	public void accept(Object obj) {
		MediaSourceEventListener.EventDispatcher.c((MediaSourceEventListener.EventDispatcher) eventTime, (LoadEventInfo) oldPosition, (MediaLoadData) newPosition, windowIndex, (MediaSourceEventListener) obj);
	}

	/**
	 * Menu-click and API-result form. eventTime is the host screen, oldPosition a list or view,
	 * and newPosition a bottom sheet or anime data.
	 */
	public ListenerCallback(int position, int kind, Object eventTime, Object bottomSheet, Object menuList) {
		this.kind = kind;
		this.eventTime = eventTime;
		this.oldPosition = bottomSheet;
		this.newPosition = menuList;
		this.windowIndex = position;
	}

	/**
	 * Kind 0 expects the PositionInfo constructor; any other kind takes the load-event path.
	 */
	public void invoke(Object obj) {
		switch (kind) {
			case 0:
				DefaultAnalyticsCollector.O(
						(AnalyticsListener.EventTime) eventTime, windowIndex,
						(Player.PositionInfo) oldPosition, (Player.PositionInfo) newPosition, (AnalyticsListener) obj);
				return;
			default:
				DefaultAnalyticsCollector.q((AnalyticsListener.EventTime) eventTime, (LoadEventInfo) oldPosition, (MediaLoadData) newPosition, windowIndex, (AnalyticsListener) obj);
				return;
		}
	}

	public void onItemClick(int i) {
		int kind = this.kind;
		Object newPosition = this.newPosition;
		int windowIndex = this.windowIndex;
		Object oldPosition = this.oldPosition;
		Object eventTime = this.eventTime;
		// Kind 3 goes to PartyActivity, 4 to PartyChatRoomFragment and 6 to
		// VideoCommentDetailFragment. Every other kind goes to VideoCommentFragment, so its fields
		// must fit that cast.
		switch (kind) {
			case 3:
				PartyActivity.handleChatMenuItemSelected((PartyActivity) eventTime, (ArrayList) oldPosition, windowIndex, (SimpleBottomSheetList) newPosition, i);
				return;
			case 4:
				PartyChatRoomFragment.onChatMenuItemClick(
						(PartyChatRoomFragment) eventTime, (ArrayList) oldPosition, windowIndex,
						(SimpleBottomSheetList) newPosition, i);
				return;
			case 6:
				VideoCommentDetailFragment.onBottomSheetItemClick(
						(VideoCommentDetailFragment) eventTime, (ArrayList) oldPosition, windowIndex,
						(SimpleBottomSheetList) newPosition, i);
				return;
			default:

				VideoCommentFragment.onCommentBottomSheetItemClick(
						(VideoCommentFragment) eventTime, (ArrayList) oldPosition, windowIndex,
						(SimpleBottomSheetList) newPosition, i);
				return;
		}
	}

	/**
	 * Ignores kind; the fields must hold a SeasonInfoFragment, a View and a SeasonInfoAnimeData.
	 */
	public void onResult(boolean z, Object obj) {
		SeasonInfoFragment.onToggleSubscribeResult(
				(SeasonInfoFragment) eventTime, (View) oldPosition, windowIndex,
				(SeasonInfoAnimeData) newPosition, z, obj);
	}
}
