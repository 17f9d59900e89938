/*
 * Draws the search page: a title, a search bar, recent and hot keyword rows, and results laid out
 * six posters per row, with the playback detail screen laid over it when the search state asks for
 * one. The stateful overload collects both view model states and passes them to the stateless one,
 * which publishes the handler through LocalUiEventHandler for the content and keyword rows.
 * SearchResultRow tracks which result card was last focused so focus can return to it through a
 * single FocusRequester.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.Text
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.card.PosterAnimeCard
import tw.com.lanvotix.android.animad.tv.compose.component.button.TvTagButton
import tw.com.lanvotix.android.animad.tv.compose.component.widget.SearchBar
import tw.com.lanvotix.android.animad.tv.compose.di.loginViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.searchViewModel
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.event.LocalUiEventHandler
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.SearchUiEvent
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toPosterAnime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.SearchScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.SearchUiState
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvSearchViewModel

/**
 * Sets the row size for chunking, for each card's overall position and for the filler spacers.
 */
private const val animesPerRow = 6

@Composable
fun TvSearchScreen(
    searchViewModel: TvSearchViewModel = searchViewModel(),
    loginViewModel: TvLoginViewModel = loginViewModel(),
) {
    val uiState = searchViewModel.uiState.collectAsStateWithLifecycle()
    val loginUiState = loginViewModel.uiState.collectAsStateWithLifecycle()
    TvSearchScreen(uiState.value, loginUiState.value, searchViewModel.uiEventHandler)
}

@Composable
fun TvSearchScreen(
    uiState: SearchUiState,
    loginUiState: LoginUiState,
    uiEventHandler: UiEventHandler,
) {
    CompositionLocalProvider(LocalUiEventHandler provides uiEventHandler) {
        val currentUiEventHandler = rememberUpdatedState(uiEventHandler)
        // Runs again whenever the login state or user id changes, using the latest handler through
        // the updated state.
        LaunchedEffect(loginUiState.loginState, loginUiState.userId) {
            RefreshLoginStateEffect(loginUiState, currentUiEventHandler).invoke()
        }
        // The scaffold's inner padding is not used.
        Scaffold(modifier = Modifier.fillMaxSize(), containerColor = Color.BlackRust) { _ ->
            SearchContent(uiState)
        }
        // Composed after the scaffold, so the detail screen covers the results; closing it sends
        // ToIdleScreen.
        when (val screen = uiState.screen) {
            is SearchScreen.PlaybackDetailScreen -> TvPlaybackDetailScreen(screen.item) {
                uiEventHandler.onEvent(SearchUiEvent.ToIdleScreen)
            }
            SearchScreen.None -> Unit
        }
    }
}

@Composable
private fun SearchContent(uiState: SearchUiState) {
    val uiEventHandler = LocalUiEventHandler.current
    // Seeded from the state only on first composition; later changes to uiState.query do not reset
    // what the bar holds.
    val query = remember { mutableStateOf(uiState.query) }
    val listState = rememberLazyListState()
    val lastFocusedIndexState = remember { mutableIntStateOf(0) }
    val resultsFocusedState = remember { mutableStateOf(false) }
    val focusRestorer = remember { FocusRequester() }
    // Results of a successful load, or none, split into rows, e.g. 14 results give rows of 6, 6
    // and 2.
    val rows = (uiState.model as? RequestState.Success)?.value?.result.orEmpty().chunked(animesPerRow)
    val resultItem = SearchResultItem(
        rows, lastFocusedIndexState, focusRestorer, listState, uiEventHandler, resultsFocusedState
    )
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(24.dp),
    ) {
        item(content = ComposableSingletonsTvSearchScreenKt.searchTitleItem)
        item {
            SearchBar(
                query = query,
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                placeholder = { Text(stringResource(R.string.tv_search_hint), color = Color.Ghost) },
                onSearch = { keyword ->
                    query.value = keyword.trim()
                    uiEventHandler.onEvent(SearchUiEvent.SearchByKeyword(query.value))
                },
            )
        }
        // Recent searches show only for a logged-in user with at least one entry.
        if (uiState.isLoggedIn && uiState.recentSearchList.isNotEmpty()) {
            item {
                KeywordRow(
                    title = stringResource(R.string.tv_search_recent_title),
                    keywords = uiState.recentSearchList,
                    onKeyword = { query.value = it; uiEventHandler.onEvent(SearchUiEvent.SearchByKeyword(it)) },
                    onClear = { uiEventHandler.onEvent(SearchUiEvent.ClearRecentSearch) },
                )
            }
        }
        if (uiState.hotSearchList.isNotEmpty()) {
            item {
                KeywordRow(
                    title = stringResource(R.string.tv_search_hot_title),
                    keywords = uiState.hotSearchList,
                    onKeyword = { query.value = it; uiEventHandler.onEvent(SearchUiEvent.SearchByKeyword(it)) },
                )
            }
        }
        item(content = ComposableSingletonsTvSearchScreenKt.spacerItem)
        // The empty message needs a finished load with no rows; loading or an error shows nothing
        // here.
        if (uiState.model is RequestState.Success && rows.isEmpty()) {
            item(content = ComposableSingletonsTvSearchScreenKt.emptySearchResultItem)
        }
        // Each row is drawn by resultItem, built above from the rows and the shared focus state.
        items(rows.size) { section -> resultItem.invoke(this, section) }
    }
}

@Composable
private fun KeywordRow(
    title: String,
    keywords: List<String>,
    onKeyword: (String) -> Unit,
    onClear: (() -> Unit)? = null,
) {
    Column(modifier = Modifier.padding(top = 24.dp)) {
        Text(title, color = Color.White, fontSize = 18.sp)
        LazyRow(
            modifier = Modifier.padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(keywords.size) { index ->
                TvTagButton(text = keywords[index], selected = false, onClick = { onKeyword(keywords[index]) })
            }
            // The clear tag is added only when onClear is given; the hot row passes none.
            if (onClear != null) {
                item {
                    TvTagButton(text = stringResource(R.string.tv_search_clear_recent), selected = true, onClick = onClear)
                }
            }
        }
    }
}

@Composable
internal fun SearchResultRow(
    index: Int,
    searchResultAnimeList: List<Anime>,
    lastFocusedIndex: Int,
    focusRestorer: FocusRequester,
    isResultsFocused: () -> Boolean,
    listState: LazyListState,
    updateLastFocusedIndex: (Int) -> Unit,
    updateResultsFocused: (Boolean) -> Unit,
    onSearchResultClicked: (Anime) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        searchResultAnimeList.forEachIndexed { column, anime ->
            val position = index * animesPerRow + column
            // Scored results are turned into posters and poster results kept; any other kind gets
            // no card, though the click still passes the original item.
            val poster = (anime as? Anime.ScoredAnime)?.toPosterAnime() ?: anime as? Anime.PosterAnime ?: return@forEachIndexed
            PosterAnimeCard(
                anime = poster,
                modifier = Modifier
                    .weight(1f)
                    .then(if (position == lastFocusedIndex) Modifier.focusRequester(focusRestorer) else Modifier)
                    .onFocusChanged { state ->
                        if (state.hasFocus) {
                            updateLastFocusedIndex(position)
                            updateResultsFocused(true)
                        } else if (isResultsFocused() && !listState.isScrollInProgress && position == lastFocusedIndex) {
                            updateResultsFocused(false)
                        }
                    },
                onClick = { onSearchResultClicked(anime) },
            )
        }
        // Fills the missing columns so cards in a short last row keep the same width, e.g. 2 cards
        // get 4 spacers.
        repeat(animesPerRow - searchResultAnimeList.size) {
            androidx.compose.foundation.layout.Spacer(Modifier.weight(1f))
        }
    }
}

@Composable
internal fun EmptySearchResult() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.tv_search_no_result), color = Color.Ghost, fontSize = 18.sp)
    }
}

internal fun launchPlaybackDetailPage(uiEventHandler: UiEventHandler, anime: Anime) {
    uiEventHandler.onEvent(SearchUiEvent.LaunchPlaybackDetailScreen(anime))
}
