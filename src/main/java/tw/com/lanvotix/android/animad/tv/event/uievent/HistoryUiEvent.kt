/*
 * Closed set of history events, sealed under UiEvent so that a when over HistoryUiEvent must cover
 * every case.
 */
package tw.com.lanvotix.android.animad.tv.event.uievent

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

sealed class HistoryUiEvent : UiEvent() {

    data object ToIdleScreen: HistoryUiEvent()

    data object RefreshScreen: HistoryUiEvent()

    data object LoadMore: HistoryUiEvent()

    data class LaunchPlaybackDetailScreen(val item: Anime): HistoryUiEvent()

    /**
     * Identifies the record only by its animeSn number, unlike LaunchPlaybackDetailScreen, which
     * carries a whole Anime.
     */
    data class DeleteRecord(val animeSn: Long): HistoryUiEvent()

    data object MarkDataExpired: HistoryUiEvent()
}
