/*
 * Receives UI events for the bangumi schedule screen and passes each one to
 * BangumiScheduleViewModelImpl. It either opens playback for a video or swaps in a fresh schedule
 * flow, writing the view model's internal state directly.
 */
package tw.com.lanvotix.android.animad.viewModel.anime

import kotlinx.coroutines.flow.update
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.event.uievent.anime.BangumiScheduleUiEvent
import tw.com.lanvotix.android.animad.event.uievent.anime.BangumiUiEvent

/** Routes bangumi schedule UI events to the owning view model. */
class BangumiScheduleUiEventHandler(
    private val impl: BangumiScheduleViewModelImpl
) : UiEventHandler {

    override fun onEvent(event: UiEvent) {
        // Events of any other type match no branch and are ignored.
        when (event) {
            is BangumiUiEvent.LaunchPlaybackScreen -> {
                impl.launchPlaybackScreen(context = event.context, videoSn = event.videoSn)
            }
            is BangumiScheduleUiEvent.RefreshScreen -> {
                impl._uiState.update { it.copy(model = impl.fetchData()) }
            }
        }
    }
}
