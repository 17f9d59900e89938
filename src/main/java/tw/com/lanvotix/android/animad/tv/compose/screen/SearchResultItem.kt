/*
 * Renders one section of search results by handing that section's Anime row and the shared focus
 * state to SearchResultRow. The shared states are wrapped in small getter and setter objects, so
 * the row reads and writes focus through plain function values, and clicks go to
 * PlaybackDetailLauncher.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

internal class SearchResultItem(
    private val items: List<List<Anime>>,
    private val lastFocusedIndexState: MutableIntState,
    private val focusRestorer: FocusRequester,
    private val listState: LazyListState,
    private val uiEventHandler: UiEventHandler,
    private val resultsFocusedState: MutableState<Boolean>
) {
    @Composable
    fun invoke(scope: LazyItemScope, section: Int) {
        // section must be a valid index into items; an out-of-range value throws.
        val rowItems = items[section]
        // Reading intValue during composition makes a change to the last focused index recompose
        // this item.
        val lastFocusedIndex = lastFocusedIndexState.intValue
        val isResultsFocused = remember { ResultsFocusedGetter(resultsFocusedState) }
        // Keyed on the state object, so a different MutableIntState gives a new setter; the
        // unkeyed focus getter and setter keep their first state.
        val updateLastFocusedIndex = remember(lastFocusedIndexState) {
            LastFocusedIndexSetter(lastFocusedIndexState)
        }
        val updateResultsFocused = remember { ResultsFocusedSetter(resultsFocusedState) }
        val launchPlaybackDetail = remember(uiEventHandler) {
            PlaybackDetailLauncher(uiEventHandler)
        }

        SearchResultRow(
            index = section,
            searchResultAnimeList = rowItems,
            lastFocusedIndex = lastFocusedIndex,
            focusRestorer = focusRestorer,
            isResultsFocused = isResultsFocused,
            listState = listState,
            updateLastFocusedIndex = updateLastFocusedIndex,
            updateResultsFocused = updateResultsFocused,
            onSearchResultClicked = launchPlaybackDetail
        )
    }
}
