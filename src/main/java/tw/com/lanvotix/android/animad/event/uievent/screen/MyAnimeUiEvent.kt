/*
 * Lists the my-anime screen's actions as a sealed UiEvent hierarchy, covering playback, paging,
 * refresh, scrolling, subscription toggling and sorting.
 */
package tw.com.lanvotix.android.animad.event.uievent.screen

import android.content.Context
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeUiModel
import tw.com.lanvotix.android.animad.state.ui.list.ScrollToTopState
import tw.com.lanvotix.android.animad.state.ui.screen.MyAnimeSortMode

sealed class MyAnimeUiEvent : UiEvent() {
    /**
     * Unlike the history screen's LaunchPlaybackScreen, animeSn has no default value here, so
     * every caller must supply it.
     */
    data class LaunchPlaybackScreen(
        val context: Context,
        val videoSn: Long,
        val animeSn: Long,
    ) : MyAnimeUiEvent()

    /**
     * Declared as a data object, so each emission is the same singleton instance and carries no
     * payload.
     */
    data object LoadMoreData : MyAnimeUiEvent()
    data class OnSubscribeToggled(val item: ScoredAnimeUiModel) : MyAnimeUiEvent()
    data object RefreshScreen : MyAnimeUiEvent()
    data class ScrollToTop(val state: ScrollToTopState) : MyAnimeUiEvent()
    /**
     * Carries the MyAnimeSortMode value chosen for the screen.
     */
    data class UpdateSortMode(val sortMode: MyAnimeSortMode) : MyAnimeUiEvent()
}
