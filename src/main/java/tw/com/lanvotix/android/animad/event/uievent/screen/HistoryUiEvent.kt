/*
 * Lists the history screen's actions as a sealed UiEvent hierarchy, so an exhaustive `when` over
 * HistoryUiEvent must handle every case declared here.
 */
package tw.com.lanvotix.android.animad.event.uievent.screen

import android.content.Context
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.state.ui.list.ScrollToTopState

sealed class HistoryUiEvent : UiEvent() {
    data class DeleteRecord(val animeSn: Long) : HistoryUiEvent()
    /**
     * animeSn defaults to 0 when omitted, so callers can build this event from a context and
     * videoSn alone.
     */
    data class LaunchPlaybackScreen(
        val context: Context,
        val videoSn: Long,
        val animeSn: Long = 0,
    ) : HistoryUiEvent()

    data object LoadMoreData : HistoryUiEvent()
    data object RefreshScreen : HistoryUiEvent()
    data class ScrollToTop(val state: ScrollToTopState) : HistoryUiEvent()
    data class ToggleExpandState(val animeSn: Long) : HistoryUiEvent()
}
