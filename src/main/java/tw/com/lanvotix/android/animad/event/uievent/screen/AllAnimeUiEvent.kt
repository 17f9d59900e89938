/*
 * Closed set of all-anime events: scroll to top, subscription toggle, sort change, load more,
 * playback launch and refresh; because the class is sealed, a when over them needs no else branch.
 */
package tw.com.lanvotix.android.animad.event.uievent.screen

import android.content.Context
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeUiModel
import tw.com.lanvotix.android.animad.state.ui.list.ScrollToTopState
import tw.com.lanvotix.android.animad.state.ui.screen.AllAnimeSortMode

sealed class AllAnimeUiEvent : UiEvent() {

    data class ScrollToTop(
        val state: ScrollToTopState,
    ) : AllAnimeUiEvent()

    data class OnSubscribeToggled(
        val item: ScoredAnimeUiModel,
    ) : AllAnimeUiEvent()

    data class UpdateSortMode(
        val sortMode: AllAnimeSortMode,
    ) : AllAnimeUiEvent()

    data object LoadMoreData : AllAnimeUiEvent()

    /**
     * Carries both serial numbers as Long, together with the Context used to open the playback
     * screen.
     */
    data class LaunchPlaybackScreen(
        val context: Context,
        val videoSn: Long,
        val animeSn: Long,
    ) : AllAnimeUiEvent()

    data object RefreshScreen : AllAnimeUiEvent()
}
