/*
 * EventBus subscriber that turns app-wide events into playback-detail UI events, delivered on the
 * main thread. The handler is read from State on each event, so whichever handler is current
 * receives it.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.State

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tw.com.lanvotix.android.animad.tv.event.ParentModeDisabled
import tw.com.lanvotix.android.animad.tv.event.PlaybackHistoryUpdated
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.PlaybackDetailUiEvent

/**
 * Listener used in [UiStateObserverDisposable].
 */
class UiStateObserverListener(
    private val currentUiEventHandler: State<UiEventHandler>,
) {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParentModeDisabled(event: ParentModeDisabled) {
        currentUiEventHandler.value.onEvent(event = PlaybackDetailUiEvent.OnParentModeStateChanged)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaybackHistoryUpdated(event: PlaybackHistoryUpdated) {
        // Passes the updated history's videoSn and animeSn along so the screen can sync to the
        // latest watched entry.
        currentUiEventHandler.value.onEvent(event = event.run { PlaybackDetailUiEvent.SyncToLatestWatched(videoSn, animeSn) })
    }
}
