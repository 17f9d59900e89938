/*
 * Drives the TV anime list screen. UI events arrive through uiEventHandler and change the current
 * tag, filter, page or sort, then call startFetch or loadMoreData. Those query the repository
 * inside viewModelScope and publish the result to _requestState. _uiState holds that same flow as
 * its model, along with the screen, tag and sort mode, so observers read list data through
 * uiState. Each new fetch cancels fetchJob first, so only the latest request publishes.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import tw.com.lanvotix.android.animad.state.ui.screen.AllAnimeSortMode
import tw.com.lanvotix.android.animad.tv.event.SubscribeStateEvent
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.AnimeListUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.screen.toTvScreenUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeFilter
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.TagModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvAllAnimeScreenUiModel
import tw.com.lanvotix.android.animad.tv.repository.TvAnimeListRepository
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.AnimeListScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.AnimeListUiState
import tw.com.lanvotix.android.animad.util.UserPreferenceManager

class TvAnimeListViewModelImpl(
    private val repository: TvAnimeListRepository,
    private val userPrefs: UserPreferenceManager
) : TvAnimeListViewModel() {
    companion object {
        /**
         * Sentinel for lastUserId before any login state is recorded; the first-call check itself
         * relies on lastIsLoggedIn being null.
         */
        private const val UNSET_USER_ID = "##UNSET##"
    }

    /**
     * Fetch in flight; startFetch and loadMoreData cancel it before launching another, so an older
     * response cannot overwrite state set for newer settings.
     */
    private var fetchJob: Job? = null

    /**
     * Stays null until the first RefreshLoginState event, which only records these values and
     * triggers no reload.
     */
    private var lastIsLoggedIn: Boolean? = null
    private var lastUserId: String = UNSET_USER_ID

    private var currentTag: TagModel = TagModel(0, "全部")
    private var currentAnimeFilter = AnimeFilter()
    private var currentPage = 1
    /**
     * Sort is kept as the int code passed to the repository, converted from the saved preference;
     * for example ByUploadDate becomes 4.
     */
    private var currentSort: Int = toTvInt(userPrefs.getAnimeListSortMode())

    private val _requestState =
        MutableStateFlow<RequestState<TvAllAnimeScreenUiModel>>(RequestState.Loading)

    /**
     * model is the _requestState flow itself, not a snapshot, so data updates reach observers
     * without copying the UI state.
     */
    private val _uiState = MutableStateFlow(
        AnimeListUiState(
            screen = AnimeListScreen.None,
            model = _requestState,
            tag = currentTag,
            sortMode = currentSort,
        )
    )

    override val uiState: StateFlow<AnimeListUiState> = _uiState.asStateFlow()
    override val uiEventHandler: UiEventHandler = object : UiEventHandler {
        override fun onEvent(event: UiEvent) {
            when (event) {
                is AnimeListUiEvent.LaunchPlaybackDetailScreen -> launchDetailsPage(event.item)
                is AnimeListUiEvent.MarkDataExpired -> refreshInBackground()
                is AnimeListUiEvent.RefreshScreen -> refreshData()
                is AnimeListUiEvent.ShowCategoryScreen -> showCategoryScreen()
                is AnimeListUiEvent.LoadMore -> loadMoreData()
                is AnimeListUiEvent.FilterAnimeByTag -> searchAnimeByTag(event.tag)
                is AnimeListUiEvent.FilterAnimeByCategory -> searchAnimeByCategory(event.tag)
                is AnimeListUiEvent.FilterAnimeByTarget -> searchAnimeByTarget(event.tag)
                is AnimeListUiEvent.ToIdleScreen -> toIdleScreen()
                is AnimeListUiEvent.UpdateSort -> updateSort(event.sort)
                is AnimeListUiEvent.RefreshLoginState -> resetForLoginChange(
                    event.isLoggedIn,
                    event.userId.orEmpty()
                )
                else -> Unit
            }
        }
    }

    init {
        startFetch(clearList = true)

        viewModelScope.launch {
            // Each subscription event reloads the current page without setting Loading, so the
            // existing list stays on screen until new data arrives.
            SubscribeStateEvent.events.collect {
                startFetch(clearList = false)
            }
        }
    }

    private fun launchDetailsPage(item: Anime) {
        _uiState.update { it.copy(screen = AnimeListScreen.PlaybackDetailScreen(item)) }
    }

    private fun loadMoreData() {
        // Page is advanced only once the request succeeds, so the next LoadMore retries the same
        // page. For example, page 3 fails and currentPage stays at 2.
        val page = currentPage + 1

        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            when (val result = repository.fetchData(currentAnimeFilter, page, currentSort)) {
                is RequestState.Success -> {
                    currentPage = page
                    // Only success publishes; an error or Loading result leaves the shown list and
                    // currentPage unchanged.
                    _requestState.value = RequestState.Success(result.value.toTvScreenUiModel())
                }

                is RequestState.Error -> Unit
                RequestState.Loading -> Unit
            }
        }
    }

    private fun markDataExpired() {
        repository.markDataExpired()
    }

    /**
     * Full refresh: the list is cleared to Loading and reloaded from page 1 with the current
     * filter and sort.
     */
    private fun refreshData() {
        markDataExpired()
        currentPage = 1
        _uiState.update {
            it.copy(
                tag = currentTag
            )
        }
        startFetch(clearList = true)
    }

    // Silent refresh keeps the current list visible while updated content loads
    private fun refreshInBackground() {
        repository.markDataExpired()
        currentPage = 1
        startFetch(clearList = false)
    }

    private fun resetForLoginChange(isLoggedIn: Boolean, userId: String) {
        val previousLoggedIn = lastIsLoggedIn
        val previousUserId = lastUserId
        lastIsLoggedIn = isLoggedIn
        lastUserId = userId

        // Reloads only when login state or user changed. For example, (true, "a") followed by
        // (true, "b") resets, while (true, "a") again returns here. A null user ID arrives as ""
        // through orEmpty, so it compares equal to an empty ID.
        if (previousLoggedIn == null || (previousLoggedIn == isLoggedIn && previousUserId == userId)) {
            return
        }

        markDataExpired()
        // Resets to the same default tag as the initial currentTag, and screen None closes any
        // open detail or category screen.
        currentTag = TagModel(0, "全部")
        currentAnimeFilter = AnimeFilter()
        currentPage = 1
        _uiState.update { it.copy(screen = AnimeListScreen.None, tag = currentTag) }
        startFetch(clearList = true)
    }

    /**
     * Category, tag and target searches differ only in which AnimeFilter field receives the tag;
     * each replaces the whole filter, so an earlier selection is dropped, and restarts at page 1.
     */
    private fun searchAnimeByCategory(tag: TagModel) {
        markDataExpired()
        currentTag = tag
        currentAnimeFilter = AnimeFilter(category = tag)
        currentPage = 1
        _uiState.update {
            it.copy(
                tag = tag
            )
        }
        startFetch(clearList = true)
    }

    private fun searchAnimeByTag(tag: TagModel) {
        markDataExpired()
        currentTag = tag
        currentAnimeFilter = AnimeFilter(tags = listOf(tag))
        currentPage = 1
        _uiState.update {
            it.copy(
                tag = tag
            )
        }
        startFetch(clearList = true)
    }

    private fun searchAnimeByTarget(tag: TagModel) {
        markDataExpired()
        currentTag = tag
        currentAnimeFilter = AnimeFilter(target = tag)
        currentPage = 1
        _uiState.update {
            it.copy(
                tag = tag
            )
        }
        startFetch(clearList = true)
    }

    private fun showCategoryScreen() {
        _uiState.update { it.copy(screen = AnimeListScreen.CategoryScreen) }
    }

    /**
     * clearList true publishes Loading first so the list is cleared; false keeps the last data
     * visible until the response replaces it.
     */
    private fun startFetch(clearList: Boolean) {
        fetchJob?.cancel()

        if (clearList) {
            _requestState.value = RequestState.Loading
        }

        fetchJob = viewModelScope.launch {
            when (val result = repository.fetchData(currentAnimeFilter, currentPage, currentSort)) {
                is RequestState.Success -> {
                    _requestState.value = RequestState.Success(result.value.toTvScreenUiModel())
                }

                is RequestState.Error -> {
                    // Unlike loadMoreData, an error here replaces what was showing, even during a
                    // background refresh.
                    _requestState.value = RequestState.Error(result.error)
                }

                RequestState.Loading -> Unit
            }
        }
    }

    /**
     * Codes 1, 2 and 4 are the repository sort values; toAllAnimeSortMode maps them back.
     */
    private fun toTvInt(sort: AllAnimeSortMode): Int {
        return when (sort) {
            AllAnimeSortMode.ByPublishDate -> 1
            AllAnimeSortMode.ByPopularity -> 2
            AllAnimeSortMode.ByUploadDate -> 4
        }
    }

    /**
     * Inverse of toTvInt; any other code, such as 3, is saved as ByPublishDate while currentSort
     * keeps the raw value.
     */
    private fun toAllAnimeSortMode(sort: Int): AllAnimeSortMode {
        return when (sort) {
            1 -> AllAnimeSortMode.ByPublishDate
            2 -> AllAnimeSortMode.ByPopularity
            4 -> AllAnimeSortMode.ByUploadDate
            else -> AllAnimeSortMode.ByPublishDate
        }
    }

    private fun toIdleScreen() {
        _uiState.update { it.copy(screen = AnimeListScreen.None) }
    }

    private fun updateSort(sort: Int) {
        // Reselecting the current sort is a no-op: no expiry, save or reload.
        if (currentSort == sort) return

        markDataExpired()
        currentSort = sort
        // Saved so a new instance starts with this sort through currentSort's initializer.
        userPrefs.saveAnimeListSortMode(toAllAnimeSortMode(sort))
        currentPage = 1
        _uiState.update { it.copy(sortMode = sort) }
        startFetch(clearList = true)
    }
}
