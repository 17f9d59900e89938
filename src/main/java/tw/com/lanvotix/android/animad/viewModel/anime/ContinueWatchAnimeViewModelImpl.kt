/*
 * Keeps the continue-watch list as a StateFlow whose model is a cold flow of UI models, opens
 * playback for a video and removes watch-history entries. The lazily built event handler drives
 * these methods and writes _uiState directly. After a removal or refresh the model becomes a new
 * flow, which fetches again only when collected.
 */
package tw.com.lanvotix.android.animad.viewModel.anime

import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.lanvotix.android.animad.PortraitVideoActivity
import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.VideoActivity
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchContinueWatchAnimeUseCase
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.RemoveContinueWatchHistoryUseCase
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.ContinueWatchAnimeUiModel
import tw.com.lanvotix.android.animad.state.ui.anime.ContinueWatchUiState

class ContinueWatchAnimeViewModelImpl(
    private val fetchContinueWatchAnimeUseCase: FetchContinueWatchAnimeUseCase,
    private val removeContinueWatchHistoryUseCase: RemoveContinueWatchHistoryUseCase
) : ContinueWatchAnimeViewModel() {

    override val uiEventHandler: UiEventHandler by lazy {
        ContinueWatchAnimeUiEventHandler(
            impl = this
        )
    }

    /**
     * Building this during construction works because fetchData only defines a flow and calls no
     * use case until it is collected.
     */
    internal val _uiState = MutableStateFlow(
        value = getDefaultUiState()
    )

    override val uiState: StateFlow<ContinueWatchUiState>
        get() = _uiState.asStateFlow()

    internal fun fetchData(): Flow<List<ContinueWatchAnimeUiModel>> = flow {
        emit(fetchContinueWatchAnimeUseCase().map { data -> data.toUiModel() })
    }

    private fun getDefaultUiState(): ContinueWatchUiState =
        ContinueWatchUiState(model = fetchData())

    internal fun launchPlaybackScreen(context: Context, videoSn: Long) {
        // Only a true result picks the portrait player; otherwise VideoActivity opens, and either
        // way the serial goes under the key "sn".
        val activityType = when (Static.isPortraitVideo(context, videoSn)) {
            true -> PortraitVideoActivity::class.java
            else -> VideoActivity::class.java
        }
        val intent = Intent(context, activityType).apply {
            putExtra("sn", videoSn)
        }
        context.startActivity(intent)
    }

    internal fun removeItem(videoSn: Long) {
        // This runs in viewModelScope, so the work stops if the view model is cleared before it
        // ends.
        viewModelScope.launch {
            removeContinueWatchHistoryUseCase(videoSn = videoSn)
            // This comes after the removal call so the new flow queries history once the entry is
            // gone; if removal throws, this line is skipped and the old list stays.
            _uiState.update { it.copy(model = fetchData()) }
        }
    }
}
