/*
 * Builds the content for each position in a lazy row of Bangumi anime cards; the lazy list calls
 * invoke with a position and gets one AnimeCard for the item there. Every card in the row shares
 * the MutableIntState lastFocusedIndex: a card's focus callback writes its position, and
 * composition reads it back to pick the one card that carries focusRestorer. The pre- and
 * post-scroll callbacks pass to each card unchanged.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.list

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import kotlin.ranges.coerceIn
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

// Renders one card; the card at the last focused position gets the focus restorer.
@OptIn(ExperimentalFoundationApi::class)
internal class BangumiAnimeRowItemsIndexedItem(
    private val items: List<Anime.BangumiAnime>,
    private val lastFocusedIndex: MutableIntState,
    private val itemsInlined: List<Anime.BangumiAnime>,
    private val listState: LazyListState,
    private val focusRestorer: FocusRequester,
    private val onItemClick: ((Anime) -> Unit),
    private val onFocusedItemChangedPreScroll: (
        Offset,
        LazyListItemInfo?,
        LazyLayoutMeasureScope,
        (Offset) -> Unit,
    ) -> Offset,
    private val onFocusedItemChangedProScroll: (
        Offset,
        LazyListItemInfo?,
        LazyLayoutMeasureScope,
        (Offset) -> Unit,
    ) -> Offset,
) : @Composable LazyItemScope.(Int) -> Unit {
    /**
     * Reading lastFocusedIndex during composition means a change to the stored position recomposes
     * the cards, so the requester moves to the newly focused card.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The stored position is clamped to itemsInlined, which must not be empty because coerceIn
        // rejects an empty range. With 5 items, a stored 7 becomes 4, so the last card takes the
        // requester.
        val modifier = if (index == lastFocusedIndex.intValue.coerceIn(itemsInlined.indices)) {
            Modifier.focusRequester(focusRestorer)
        } else {
            // All other cards get no focus requester, so at most one card in the row holds it.
            Modifier
        }

        // onFocusChanged records this card's position only when the card gains focus.
        AnimeCard(
            anime = items[index],
            index = index,
            listState = listState,
            modifier = modifier,
            onClick = onItemClick,
            onFocusChanged = { if (it.isFocused) lastFocusedIndex.intValue = index },
            onFocusedItemChangedPreScroll = onFocusedItemChangedPreScroll,
            onFocusedItemChangedProScroll = onFocusedItemChangedProScroll,
        )
    }
}
