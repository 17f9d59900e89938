/*
 * Closed set of two UI events: a refresh, and launching playback for a videoSn, which carries the
 * Context to launch from.
 */
package tw.com.lanvotix.android.animad.event.uievent.anime

import android.content.Context
import tw.com.lanvotix.android.animad.event.uievent.UiEvent

sealed class BangumiScheduleUiEvent: UiEvent() {
    data object RefreshScreen: BangumiScheduleUiEvent()
    data class LaunchPlaybackScreen(
        val context: Context,
        val videoSn: Long
    ): BangumiScheduleUiEvent()
}
