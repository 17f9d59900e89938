/*
 * Draws one schedule card for each list index and keeps track of which card should get focus back.
 * The card at the remembered index gets the shared focus requester. When a card gains focus while
 * it is inside the viewport, its index becomes the remembered one. A click passes that card's
 * anime to the caller's handler.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import tw.com.lanvotix.android.animad.tv.compose.card.BangumiScheduleCard
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

class BangumiListItemContent(
    private val items: List<Anime.BangumiScheduleAnime>,
    private val lastFocusedIndex: MutableIntState,
    private val bangumies: List<Anime.BangumiScheduleAnime>,
    private val focusRestorer: FocusRequester,
    private val listState: LazyListState,
    private val onItemClick: (anime: Anime.BangumiScheduleAnime) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val anime = items[index]
        // Clamping keeps the remembered index inside bangumies. For example, a stored 9 with five
        // bangumies becomes 4, so the last card takes focus.
        val hasFocus = (index == lastFocusedIndex.intValue.coerceIn(0, bangumies.lastIndex))
        BangumiScheduleCard(
            anime.model,
            if (hasFocus) Modifier.focusRequester(focusRestorer) else Modifier,
            onFocused = {
                if (listState.itemInViewPort(index)) lastFocusedIndex.intValue = index
            },
            onCardClick = {
                onItemClick(anime)
            },
        )
    }
}
