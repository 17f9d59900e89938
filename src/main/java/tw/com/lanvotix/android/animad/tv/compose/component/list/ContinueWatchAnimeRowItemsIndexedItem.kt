/*
 * Builds one continue-watch card for a lazy row position, and shares two pieces of state with the
 * other cards in the row. lastFocusedIndex chooses the single card that carries focusRestorer.
 * rowSelectedDelegate tells whether a card in the row currently holds focus.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import kotlin.ranges.coerceIn
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

// Renders one card; the card at the last focused position gets the focus restorer.
internal class ContinueWatchAnimeRowItemsIndexedItem(
    private val items: List<Anime.ContinueWatchAnime>,
    private val lastFocusedIndex: MutableIntState,
    private val itemsInlined: List<Anime.ContinueWatchAnime>,
    private val listState: LazyListState,
    private val focusRestorer: FocusRequester,
    private val onItemClick: ((Anime) -> Unit),
    private val rowSelectedDelegate: MutableState<Boolean>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Clamped to itemsInlined's indices, so a stored 9 in a 3-item list selects position 2.
        val modifier = if (index == lastFocusedIndex.intValue.coerceIn(itemsInlined.indices)) {
            Modifier.focusRequester(focusRestorer)
        } else {
            Modifier
        }

        AnimeCard(
            anime = items[index],
            index = index,
            listState = listState,
            modifier = modifier,
            onClick = onItemClick,
            onFocusChanged = { focusState ->
                if (focusState.isFocused) {
                    // Only gaining focus moves the saved position. Losing focus leaves it as it
                    // is, so the row remembers its last focused card.
                    lastFocusedIndex.intValue = index
                }
                if (rowSelectedDelegate.value != focusState.isFocused) {
                    // The flag is written only when it differs, so a card that gains focus sets it
                    // to true and a card that loses focus sets it to false.
                    rowSelectedDelegate.value = focusState.isFocused
                }
            },
        )
    }
}
