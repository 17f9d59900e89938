/*
 * Closed set of UI events: a refresh, removing an item by videoSn, launching playback, and playing
 * the next episode.
 */
package tw.com.lanvotix.android.animad.event.uievent.anime

import android.content.Context
import tw.com.lanvotix.android.animad.event.uievent.UiEvent

sealed class ContinueWatchUiEvent: UiEvent() {
    data object RefreshScreen: ContinueWatchUiEvent()
    data class RemoveItem(val videoSn: Long): ContinueWatchUiEvent()
    data class LaunchPlaybackScreen(
        val context: Context,
        val videoSn: Long
    ): ContinueWatchUiEvent()
    /**
     * Has the same fields as LaunchPlaybackScreen, so only its class tells them apart and handlers
     * must match on the type.
     */
    data class PlayNextEpisode(
        val context: Context,
        val videoSn: Long
    ): ContinueWatchUiEvent()
}
