/*
 * Sealed event family for one screen, so handlers can match refresh, playback launch and subscribe
 * toggle exhaustively.
 */
package tw.com.lanvotix.android.animad.event.uievent.anime

import android.content.Context
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel

sealed class RecentHotUiEvent : UiEvent() {
    data object RefreshScreen : RecentHotUiEvent()
    data class LaunchPlaybackScreen(
        val context: Context,
        val videoSn: Long,
        val animeSn: Long
    ) : RecentHotUiEvent()

    /**
     * Carries the whole item model, not only an identifier.
     */
    data class OnSubscribeToggled(val item: AnimeUiModel) : RecentHotUiEvent()
}
