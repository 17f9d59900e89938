/*
 * Holds the bangumi schedule screen's state as a StateFlow whose model is a cold flow of timeline
 * sections, and opens the right playback activity for a video. The handler built on first access
 * calls fetchData, _uiState and launchPlaybackScreen.
 */
package tw.com.lanvotix.android.animad.viewModel.anime

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import tw.com.lanvotix.android.animad.PortraitVideoActivity
import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.VideoActivity
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchBangumiScheduleUseCase
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiScheduleUiModel
import tw.com.lanvotix.android.animad.state.ui.anime.BangumiScheduleUiState

class BangumiScheduleViewModelImpl(
    private val fetchBangumiScheduleUseCase: FetchBangumiScheduleUseCase
) : BangumiScheduleViewModel() {

    override val uiEventHandler: UiEventHandler by lazy {
        BangumiScheduleUiEventHandler(
            impl = this
        )
    }

    /**
     * The state starts with a flow that has not run the use case yet; fetching happens only when
     * the UI collects it.
     */
    internal val _uiState = MutableStateFlow(
        value = getDefaultUiState()
    )

    override val uiState: StateFlow<BangumiScheduleUiState>
        get() = _uiState.asStateFlow()

    internal fun fetchData(): Flow<List<List<BangumiScheduleUiModel>>> = flow {
        // The nested shape is kept and each item is mapped, so sections [[a, b], [c]] become [[A,
        // B], [C]] of UI models.
        emit(fetchBangumiScheduleUseCase().map { timelineSection -> timelineSection.map { data -> data.toUiModel() } })
    }

    private fun getDefaultUiState(): BangumiScheduleUiState =
        BangumiScheduleUiState(model = fetchData())

    internal fun launchPlaybackScreen(context: Context, videoSn: Long) {
        // Only a true result picks the portrait activity; anything else opens VideoActivity.
        val activityType = when (Static.isPortraitVideo(context, videoSn)) {
            true -> PortraitVideoActivity::class.java
            else -> VideoActivity::class.java
        }
        val intent = Intent(context, activityType).apply {
            // The video serial is passed under the key "sn" for the started activity to read.
            putExtra("sn", videoSn)
        }
        context.startActivity(intent)
    }
}
