/*
 * Listens on the main thread for playback-history updates. While the home screen shows a playback
 * detail for a continue-watching item, it asks the current UI handler to mark home data expired.
 * Screen and handler are read from Compose State at each event, so the latest values apply.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.State
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tw.com.lanvotix.android.animad.tv.event.PlaybackHistoryUpdated
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.HomeUiEvent
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.state.uistate.HomeScreen

internal class TvHomeScreenEventListener(
    private val screen: State<HomeScreen>,
    private val currentUiEventHandler: State<UiEventHandler>,
) {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaybackHistoryUpdated(event: PlaybackHistoryUpdated) {
        when (val screen = screen.value) {
            is HomeScreen.PlaybackDetailScreen -> {
                // Only an update for a different videoSn triggers expiry.
                if (screen.item is Anime.ContinueWatchAnime && event.videoSn != screen.item.model.meta.videoSn) {
                    currentUiEventHandler.value.onEvent(HomeUiEvent.MarkDataExpired)
                }
            }

            else -> Unit
        }
    }
}
