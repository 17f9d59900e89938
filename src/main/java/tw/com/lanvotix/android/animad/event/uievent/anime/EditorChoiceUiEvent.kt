/*
 * Closed set of screen events: refresh, open playback for a video, or toggle an item's
 * subscription.
 */
package tw.com.lanvotix.android.animad.event.uievent.anime

import android.content.Context
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel

/**
 * Sealed, so a when over these events can be exhaustive without an else branch.
 */
sealed class EditorChoiceUiEvent : UiEvent() {
    data object RefreshScreen : EditorChoiceUiEvent()
    data class LaunchPlaybackScreen(
        val context: Context,
        val videoSn: Long,
        val animeSn: Long
    ) : EditorChoiceUiEvent()

    data class OnSubscribeToggled(val item: AnimeUiModel) : EditorChoiceUiEvent()
}
