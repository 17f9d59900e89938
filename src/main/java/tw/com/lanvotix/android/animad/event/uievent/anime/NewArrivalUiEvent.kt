/*
 * Events this screen emits upward: a refresh request, a playback launch, and a subscription toggle
 * for one item.
 */
package tw.com.lanvotix.android.animad.event.uievent.anime

import android.content.Context
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel

sealed class NewArrivalUiEvent : UiEvent() {
    data object RefreshScreen : NewArrivalUiEvent()
    /**
     * The generated equals compares the Context as well as the two serial numbers.
     */
    data class LaunchPlaybackScreen(
        val context: Context,
        val videoSn: Long,
        val animeSn: Long
    ) : NewArrivalUiEvent()

    data class OnSubscribeToggled(val item: AnimeUiModel) : NewArrivalUiEvent()
}
