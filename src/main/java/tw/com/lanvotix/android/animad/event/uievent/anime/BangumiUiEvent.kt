package tw.com.lanvotix.android.animad.event.uievent.anime

import android.content.Context
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiAnimeUiModel
import tw.com.lanvotix.android.animad.state.ui.anime.BangumiSortMode

/**
 * Closed set of UI events that a when expression must cover exhaustively: refresh, changes to sort
 * mode, selected tab index and expanded state, a subscribe toggle for one item, and launching
 * playback.
 */
sealed class BangumiUiEvent: UiEvent() {
    data object RefreshScreen: BangumiUiEvent()
    data class UpdateBangumiSortMode(val sortMode: BangumiSortMode): BangumiUiEvent()
    data class UpdateSelectedTab(val tabIndex: Int): BangumiUiEvent()
    data class UpdateExpandState(val expanded: Boolean): BangumiUiEvent()
    /**
     * Carries the whole item model rather than an id, so the handler gets that item's fields
     * directly.
     */
    data class OnSubscribeToggled(val item: BangumiAnimeUiModel): BangumiUiEvent()
    data class LaunchPlaybackScreen(
        val context: Context,
        val videoSn: Long
    ): BangumiUiEvent()
}
