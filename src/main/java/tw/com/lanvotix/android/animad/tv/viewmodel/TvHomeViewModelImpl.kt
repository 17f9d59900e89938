/*
 * Builds the TV home screen's UI state from repository data and handles home screen events. Each
 * emission on refreshTrigger re-runs the repository fetch inside modelFlow, which maps the result
 * to a screen UI model and shares the latest value while collectors are present. HomeUiState holds
 * that flow together with which screen is open, so changing screens never starts a fetch. Refresh
 * and data-expiry events, and every subscription state event, all end by emitting on the same
 * trigger.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.lanvotix.android.animad.tv.event.SubscribeStateEvent
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.HomeUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.BangumiScheduleAnimeModelToUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.screen.toTvScreenUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvHomeScreenUiModel
import tw.com.lanvotix.android.animad.tv.repository.TvHomeRepository
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.HomeScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.HomeUiState

class TvHomeViewModelImpl(
    private val repository: TvHomeRepository,
) : TvHomeViewModel() {
    // Replays the last signal so the first collector triggers a fetch right away
    private val refreshTrigger = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    ).apply { tryEmit(Unit) }

    /**
     * flatMapLatest cancels a fetch still running when a new trigger arrives, so only the newest
     * result is emitted. stateIn starts at Loading and keeps the upstream alive for 5 s after the
     * last collector leaves. If collection resumes after that, the replayed trigger makes it fetch
     * again.
     */
    private val modelFlow: Flow<RequestState<TvHomeScreenUiModel>> = refreshTrigger
        .flatMapLatest {
            flow {
                // The repository's Loading and Error cases pass through unchanged. Only a Success
                // value is converted with toTvScreenUiModel, so the emitted type becomes the
                // screen UI model.
                val state: RequestState<TvHomeScreenUiModel> = when (val result = repository.fetchData(false)) {
                    is RequestState.Loading -> RequestState.Loading
                    is RequestState.Success -> RequestState.Success(result.value.toTvScreenUiModel())
                    is RequestState.Error -> RequestState.Error(result.error)
                }
                emit(state)
            }
        }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            RequestState.Loading,
        )

    /**
     * The model field carries the flow itself rather than a snapshot, so the UI collects data
     * separately from screen changes made through update.
     */
    private val _uiState = MutableStateFlow(HomeUiState(
        screen = HomeScreen.None,
        model = modelFlow,
    ))
    override val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()
    override val uiEventHandler: UiEventHandler = object : UiEventHandler {
        override fun onEvent(event: UiEvent) {
            // RefreshScreen and MarkDataExpired are handled the same way.
            when (event) {
                is HomeUiEvent.LaunchPlaybackDetailScreen -> launchVideoDetailPage(event.item)
                is HomeUiEvent.RefreshScreen -> markDataExpired()
                is HomeUiEvent.ToIdleScreen -> toIdleScreen()
                is HomeUiEvent.MarkDataExpired -> markDataExpired()
            }
        }
    }

    init {
        // Reload the home data whenever the subscription state changes
        viewModelScope.launch {
            SubscribeStateEvent.events.collect {
                refreshTrigger.tryEmit(Unit)
            }
        }
    }

    private fun launchVideoDetailPage(item: Anime) = _uiState.update {
        it.copy(screen = HomeScreen.PlaybackDetailScreen(item))
    }

    /**
     * The repository is told first, so the fetch started by the emit below runs after
     * markDataExpired. tryEmit cannot fail here, because the replay buffer drops its oldest value
     * instead of suspending.
     */
    private fun markDataExpired() {
        repository.markDataExpired()
        refreshTrigger.tryEmit(Unit)
    }

    private fun toIdleScreen() = _uiState.update {
        it.copy(screen = HomeScreen.None)
    }

    /**
     * This is a direct synchronous read for the given day, converted to UI models. It is not tied
     * to refreshTrigger or uiState.
     */
    override fun getBangumiList(day: Int): List<Anime.BangumiScheduleAnime> =
        repository.getBangumiList(day).BangumiScheduleAnimeModelToUiModel()
}
