/*
 * Closed set of two UI events: a refresh, and opening a detail screen that carries a Context and a
 * channel string.
 */
package tw.com.lanvotix.android.animad.event.uievent.anime

import android.content.Context
import tw.com.lanvotix.android.animad.event.uievent.UiEvent

sealed class AniChannelUiEvent: UiEvent() {
    data object RefreshScreen: AniChannelUiEvent()
    data class LaunchAniChannelDetailScreen(
        val context: Context,
        val channel: String
    ): AniChannelUiEvent()
}
