/*
 * Drives the paged history screen. Repository results flow into _modelState, which HistoryUiState
 * holds by reference, while navigation events change only the screen field of _uiState. Fetches go
 * through startFetch, which cancels any running job and captures the page to fetch. loadMore
 * advances the page, while refresh and expiry reset it to 1. A failed fetch rolls currentPage back
 * so that a later loadMore asks for the same page again.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.HistoryUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.screen.toTvScreenUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvHistoryScreenUiModel
import tw.com.lanvotix.android.animad.tv.repository.TvHistoryRepository
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.HistoryScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.HistoryUiState

class TvHistoryViewModelImp(private val repository: TvHistoryRepository): TvHistoryViewModel() {

    /**
     * Tracks only fetches started by startFetch; loadMore checks it so a new page is not requested
     * while one is in flight.
     */
    private var fetchJob: Job? = null

    private var currentPage: Int = 1

    private val _modelState: MutableStateFlow<RequestState<TvHistoryScreenUiModel>> = MutableStateFlow(RequestState.Loading)

    /**
     * The ui state holds the model state flow itself, so writes to _modelState reach collectors
     * without copying _uiState.
     */
    private val _uiState: MutableStateFlow<HistoryUiState> = MutableStateFlow(HistoryUiState(HistoryScreen.None, _modelState))
    override val uiState: StateFlow<HistoryUiState> = _uiState.asStateFlow()

    init {
        startFetch(clearList = true)
    }

    override val uiEventHandler = object : UiEventHandler {
        override fun onEvent(uiEvent: UiEvent) {
            when (uiEvent) {
                is HistoryUiEvent.LaunchPlaybackDetailScreen -> launchVideoDetailPage(uiEvent.item)
                is HistoryUiEvent.RefreshScreen -> refreshData()
                is HistoryUiEvent.ToIdleScreen -> toIdleScreen()
                is HistoryUiEvent.MarkDataExpired -> markDataExpired()
                is HistoryUiEvent.LoadMore -> loadMore()
                is HistoryUiEvent.DeleteRecord -> deleteRecord(uiEvent.animeSn)
            }
        }
    }

    private fun deleteRecord(animeSn: Long){
        viewModelScope.launch {
            repository.deleteRecord(animeSn)

            // This refetch after a deletion is not stored in fetchJob, so neither the loadMore
            // guard nor startFetch's cancellation applies to it.
            _modelState.value = when (val nextState = repository.fetchData(currentPage)) {
                is RequestState.Loading -> RequestState.Loading
                is RequestState.Success -> RequestState.Success(nextState.value.toTvScreenUiModel())
                is RequestState.Error -> RequestState.Error(nextState.error)
            }
        }
    }

    private fun launchVideoDetailPage(item: Anime){
        _uiState.update {
            it.copy(screen = HistoryScreen.PlaybackDetailScreen(item = item))
        }
    }

    private fun loadMore(){
        if (fetchJob?.isActive == true) return
        currentPage ++
        startFetch(clearList = false)
    }

    private fun markDataExpired(){
        repository.markDataExpired()
        currentPage = 1
        // Unlike refreshData, the state is not set to Loading first, so the current list stays
        // visible while page 1 reloads.
        startFetch(clearList = false)
    }

    private fun refreshData(){
        repository.markDataExpired()
        currentPage = 1
        startFetch(clearList = true)
    }

    private fun startFetch(clearList: Boolean){
        //Cache immutable current target page state
        val fetchPage = currentPage

        // Cancels the older fetch so that its result cannot overwrite the state for a newer page.
        fetchJob?.cancel()

        // Only a full refresh shows Loading; loadMore keeps the existing content on screen while
        // the next page is fetched.
        if (clearList) {
            _modelState.value = RequestState.Loading
        }

        fetchJob = viewModelScope.launch {
            _modelState.value = when (val nextState = repository.fetchData(fetchPage)) {
                is RequestState.Loading -> RequestState.Loading
                is RequestState.Success -> RequestState.Success(nextState.value.toTvScreenUiModel())
                is RequestState.Error -> {
                    // Steps back to the page before the failed one, computed from fetchPage in
                    // case currentPage has changed meanwhile. For example, loadMore moves 2 to 3,
                    // the fetch of page 3 fails, and currentPage returns to 2, so the next
                    // loadMore retries 3. A failure on page 1 leaves currentPage at 0.
                    currentPage = fetchPage - 1

                    RequestState.Error(nextState.error)
                }
            }
        }
    }

    private fun toIdleScreen() {
        _uiState.update {
            it.copy(screen = HistoryScreen.None)
        }
    }
}
