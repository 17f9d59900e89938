/*
 * Forwards continue-watch UI events to ContinueWatchAnimeViewModelImpl. Both playback events open
 * the same player for the event's video, RemoveItem deletes a history entry in the background, and
 * RefreshScreen replaces the state's model with a new flow.
 */
package tw.com.lanvotix.android.animad.viewModel.anime

import kotlinx.coroutines.flow.update
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.event.uievent.anime.ContinueWatchUiEvent

/** Routes continue-watch UI events to the owning view model. */
class ContinueWatchAnimeUiEventHandler(
    private val impl: ContinueWatchAnimeViewModelImpl
) : UiEventHandler {

    override fun onEvent(event: UiEvent) {
        when (event) {
            is ContinueWatchUiEvent.LaunchPlaybackScreen -> {
                impl.launchPlaybackScreen(context = event.context, videoSn = event.videoSn)
            }
            is ContinueWatchUiEvent.PlayNextEpisode -> {
                // Handled like LaunchPlaybackScreen: which video plays depends only on the serial
                // in the event.
                impl.launchPlaybackScreen(context = event.context, videoSn = event.videoSn)
            }
            is ContinueWatchUiEvent.RemoveItem -> {
                impl.removeItem(videoSn = event.videoSn)
            }
            is ContinueWatchUiEvent.RefreshScreen -> {
                impl._uiState.update { it.copy(model = impl.fetchData()) }
            }
        }
    }
}
