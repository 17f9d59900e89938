/*
 * Drives the TV search screen by keeping one SearchUiState in a MutableStateFlow, which each event
 * replaces through copy. The exposed uiState starts lazily: on first collection it loads
 * hot-search suggestions and reruns the stored query, and both results arrive later. Events sent
 * to uiEventHandler go to private methods that change the shown screen, the recent-search list,
 * the login flag or the search result. Two Job fields let a newer anime search or recent-search
 * fetch cancel the one still running.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.SearchUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.SearchScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.screen.toTvScreenUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.repository.TvSearchRepository
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.SearchScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.SearchUiState

class TvSearchViewModelImpl(
    val repository: TvSearchRepository,
    private val bahamut: BahamutAccount
) : TvSearchViewModel() {

    /**
     * Built once at construction from the stored query and the current login status, and also used
     * as the starting value for stateIn below.
     */
    private val initialState = SearchUiState(
        model = RequestState.Loading,
        screen = SearchScreen.None,
        query = repository.getLatestQuery(),
        isLoggedIn = bahamut.isLogged()
    )

    private val _uiState = MutableStateFlow(initialState)

    /**
     * With SharingStarted.Lazily the upstream is collected only once, so onStart runs for the
     * first subscriber and later subscribers trigger no new load.
     */
    override val uiState = _uiState.onStart {
        loadSearchSuggestions()
        searchAnime(repository.getLatestQuery())
    }.stateIn(viewModelScope, SharingStarted.Lazily, initialState)

    override val uiEventHandler = object : UiEventHandler {
        override fun onEvent(event: UiEvent) {
            when (event) {
                is SearchUiEvent.SearchByKeyword -> searchAnime(event.keyword)
                is SearchUiEvent.LaunchPlaybackDetailScreen -> launchDetailsScreen(event.item)
                is SearchUiEvent.ToIdleScreen -> toIdleScreen()
                is SearchUiEvent.ClearRecentSearch -> clearRecentSearch()
                is SearchUiEvent.RefreshLoginState -> refreshLoginState(
                    event.isLoggedIn,
                    event.userId.orEmpty()
                )
                is SearchUiEvent.MarkLoginDataExpired -> recentSearchExpired = true
            }
        }
    }

    /**
     * Stays null until the first RefreshLoginState, so refreshLoginState skips the repeated search
     * on that first report.
     */
    private var lastIsLoggedIn: Boolean? = null
    private var lastUserId: String = UNSET_USER_ID
    /**
     * Starts true so the first logged-in refresh fetches the list, and MarkLoginDataExpired sets
     * it again to force another fetch.
     */
    private var recentSearchExpired = true
    private var recentSearchJob: Job? = null

    private fun clearRecentSearch() {
        viewModelScope.launch {
            repository.clearRecentSearch()
            _uiState.update { it.copy(recentSearchList = emptyList()) }
        }
    }

    private fun toIdleScreen() {
        _uiState.update { it.copy(screen = SearchScreen.None) }
    }

    private fun launchDetailsScreen(item: Anime) {
        _uiState.update {
            it.copy(screen = SearchScreen.PlaybackDetailScreen(item))
        }
    }

    private fun loadSearchSuggestions() {
        viewModelScope.launch {
            val hotSearchList = repository.fetchHotSearch()
            _uiState.update { it.copy(hotSearchList = hotSearchList) }
        }
    }

    /**
     * Example: a first call (true, "a") only records the values, and a later (true, "b") differs
     * in userId, so searchAnime("") runs.
     */
    private fun refreshLoginState(isLoggedIn: Boolean, userId: String) {
        val oldIsLoggedIn = lastIsLoggedIn
        val oldUserId = lastUserId
        lastIsLoggedIn = isLoggedIn
        lastUserId = userId
        if (oldIsLoggedIn != null && (oldIsLoggedIn != isLoggedIn || oldUserId != userId)) {
            // search again immediately when user login state changed
            searchAnime("")
        }
        _uiState.update { it.copy(isLoggedIn = isLoggedIn) }
        // Cancelled before deciding again, so a fetch started by an earlier call cannot write its
        // list after this one, for example after a logout.
        recentSearchJob?.cancel()
        if (isLoggedIn) {
            if (recentSearchExpired) {
                recentSearchExpired = false
                recentSearchJob = viewModelScope.launch {
                    // fetch recent search
                    val recentSearchList = repository.fetchRecentSearch()
                    _uiState.update { it.copy(recentSearchList = recentSearchList) }
                }
            }
        } else {
            // Logging out marks the list expired, so the next login fetches it again.
            recentSearchExpired = true
            repository.clearLocalCache()
            _uiState.update { it.copy(recentSearchList = emptyList()) }
        }
    }

    private var animeSearchJob: Job? = null

    private fun searchAnime(keyword: String) {
        // Blank keywords are still searched but not recorded. The keyword moves to the front and
        // its older copies are dropped, with at most nine others kept. Example: the list a to j
        // (ten items) plus "k" gives k, a to i, so j falls off.
        if (keyword.isNotBlank()) {
            repository.addRecentSearchKeyword(keyword)
            _uiState.update {
                it.copy(
                    recentSearchList = listOf(keyword) +
                        it.recentSearchList.filter { recent -> recent != keyword }.take(9)
                )
            }
        }
        _uiState.update { it.copy(model = RequestState.Loading, query = keyword) }
        // Only the latest keyword's result may land, because a slower earlier search would
        // otherwise overwrite it.
        animeSearchJob?.cancel()
        animeSearchJob = viewModelScope.launch {
            repository.search(keyword).let { state ->
                when (state) {
                    is RequestState.Success -> _uiState.update {
                        it.copy(
                            model = RequestState.Success(
                                (state.value as SearchScreenDataModel).toTvScreenUiModel()
                            )
                        )
                    }
                    is RequestState.Error -> _uiState.update {
                        it.copy(model = RequestState.Error(state.error))
                    }
                    is RequestState.Loading -> _uiState.update {
                        it.copy(model = RequestState.Loading)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Only the starting value of lastUserId, which is never compared because lastIsLoggedIn is
         * still null then.
         */
        private const val UNSET_USER_ID = "##UNSET##"
    }
}
