/*
 * Drives the TV my-collection screen. Paged results from TvMyCollectionRepository are published
 * into _modelState, which is embedded in the MyCollectionUiState flow, while navigation and sort
 * mode live in the ui state itself. Every load goes through startFetch, which cancels any running
 * fetch, takes the page from currentPage and the sort from currentSort, and rolls the page back on
 * error. Refresh, expiry and sort change all mark repository data expired and reset currentPage to
 * 1, while load more advances it. The sort is stored in preferences as an enum and kept here as 0
 * or 1.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import tw.com.lanvotix.android.animad.state.ui.screen.MyAnimeSortMode
import tw.com.lanvotix.android.animad.tv.event.SubscribeStateEvent
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.MyCollectionUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.screen.toTvScreenUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvMyCollectionScreenUiModel
import tw.com.lanvotix.android.animad.tv.repository.TvMyCollectionRepository
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.MyCollectionScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.MyCollectionUiState
import tw.com.lanvotix.android.animad.util.UserPreferenceManager

internal class TvCollectionViewModelImpl(
    private val repository: TvMyCollectionRepository,
    private val userPrefs: UserPreferenceManager
) : TvMyCollectionViewModel() {

    private var fetchJob: Job? = null
    private var currentPage = 1
    private var currentSort = userPrefs.getMyAnimeSortMode().toTvInt()

    /**
     * Passed by reference into the ui state, so later writes reach observers of uiState.model
     * without updating _uiState.
     */
    private val _modelState = MutableStateFlow<RequestState<TvMyCollectionScreenUiModel>>(
        RequestState.Loading
    )

    private val _uiState = MutableStateFlow(
        MyCollectionUiState(
            screen = MyCollectionScreen.None,
            sortMode = currentSort,
            model = _modelState
        )
    )

    override val uiState: StateFlow<MyCollectionUiState> = _uiState.asStateFlow()

    override val uiEventHandler: UiEventHandler = object : UiEventHandler {

        override fun onEvent(event: UiEvent) {
            when (event) {
                is MyCollectionUiEvent.LaunchPlaybackDetailScreen ->
                    launchDetailedPage(event.item)

                is MyCollectionUiEvent.MarkDataExpired ->
                    markDataExpired()

                is MyCollectionUiEvent.RefreshScreen ->
                    refreshData()

                is MyCollectionUiEvent.LoadMore ->
                    loadMoreData()

                is MyCollectionUiEvent.UpdateSort ->
                    updateSort(event.sort)

                is MyCollectionUiEvent.ToIdleScreen ->
                    toIdleScreen()

                else -> Unit
            }
        }
    }

    /**
     * This block sits after the flow properties because initializers run in declaration order, and
     * startFetch writes _modelState. Each SubscribeStateEvent refetches the current page without
     * clearing the list.
     */
    init {
        startFetch(true)
        viewModelScope.launch {
            SubscribeStateEvent.events.collect {
                startFetch(false)
            }
        }
    }

    private fun toIdleScreen() {
        _uiState.update { it.copy(screen = MyCollectionScreen.None) }
    }

    private fun launchDetailedPage(item: Anime) {
        _uiState.update { it.copy(screen = MyCollectionScreen.PlaybackDetailScreen(item)) }
    }

    /**
     * Same as refreshData, except the list is not replaced with Loading while page 1 reloads.
     */
    private fun markDataExpired() {
        repository.markDataExpired()
        currentPage = 1
        startFetch(false)
    }

    /**
     * 觸發重新載入（重設 currentPage = 1 並清空列表）。
     */
    private fun refreshData() {
        repository.markDataExpired()
        currentPage = 1
        startFetch(true)
    }

    private fun loadMoreData() {
        // Ignored while a fetch is running, so repeated calls cannot skip pages; the page advances
        // only after the previous request has finished.
        if (fetchJob?.isActive == true) return
        currentPage++
        startFetch(false)
    }

    internal fun startFetch(clearList: Boolean) {
        // The page is captured now, while currentSort is read inside the coroutine. Example: a
        // load more from page 2 requests page 3; if that fails, currentPage returns to 2, and the
        // next load more asks for 3 again.
        val fetchPage = currentPage
        fetchJob?.cancel()

        if (clearList) {
            _modelState.value = RequestState.Loading
        }

        fetchJob = viewModelScope.launch {
            val state = repository.fetchData(fetchPage, currentSort)
            _modelState.value = when (state) {
                is RequestState.Loading -> RequestState.Loading
                is RequestState.Success -> RequestState.Success(state.value.toTvScreenUiModel())
                is RequestState.Error -> {
                    // Roll the page back so the failed page is requested again next time
                    currentPage = fetchPage - 1
                    RequestState.Error(state.error)
                }
            }
        }
    }

    private fun updateSort(sort: Int) {
        // Reselecting the current sort does nothing. Otherwise the new sort is saved, cached data
        // is expired, paging restarts at 1, and the list is cleared before fetching.
        if (sort == currentSort) return
        currentSort = sort
        userPrefs.saveMyAnimeSortMode(currentSort.toMyAnimeSortMode())
        repository.markDataExpired()
        currentPage = 1
        _uiState.update { it.copy(sortMode = sort) }
        startFetch(true)
    }

    /**
     * Any value other than 0 or 1 falls back to ByUpdateDate; for example, 5 becomes ByUpdateDate
     * and then 0 through toTvInt.
     */
    private fun Int.toMyAnimeSortMode() = when (this) {
        0 -> MyAnimeSortMode.ByUpdateDate
        1 -> MyAnimeSortMode.BySubscribeDate
        else -> MyAnimeSortMode.ByUpdateDate
    }

    private fun MyAnimeSortMode.toTvInt() = when (this) {
        MyAnimeSortMode.ByUpdateDate -> 0
        MyAnimeSortMode.BySubscribeDate -> 1
    }
}
