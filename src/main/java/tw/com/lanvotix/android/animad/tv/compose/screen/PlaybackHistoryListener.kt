/*
 * Forwards each PlaybackHistoryUpdated post from EventBus, on the main thread, as a RefreshScreen
 * event. The handler is read through State at delivery time, so the current one is used.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.State
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tw.com.lanvotix.android.animad.tv.event.PlaybackHistoryUpdated
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.HistoryUiEvent

class PlaybackHistoryListener(
    private val currentUiEventHandler: State<UiEventHandler>,
) {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaybackHistoryUpdated(event: PlaybackHistoryUpdated) {
        currentUiEventHandler.value.onEvent(HistoryUiEvent.RefreshScreen)
    }
}
