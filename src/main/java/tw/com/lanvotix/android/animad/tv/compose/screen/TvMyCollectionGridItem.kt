/*
 * Draws one My Collection grid cell as a poster card for the subscribed anime at index. Only the
 * cell matching targetIndex carries the shared focus requester, and every cell writes its index to
 * lastFocusedIndex on focus. Clicks go to launchPlaybackDetailPage through the UI handler.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import tw.com.lanvotix.android.animad.tv.compose.card.PosterAnimeCard
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toPosterAnime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

@Composable
internal fun LazyGridItemScope.TvMyCollectionGridItem(
    index: Int,
    items: List<Anime.SubscribedAnime?>,
    targetIndex: Int,
    focusRestorer: FocusRequester,
    lastFocusedIndex: MutableIntState,
    uiEventHandler: UiEventHandler,
) {
    // Throws if the entry at index is null.
    val anime = items[index]!!
    val posterAnime = anime.toPosterAnime()

    PosterAnimeCard(
        item = posterAnime,
        modifier = Modifier
            .then(if (index == targetIndex) Modifier.focusRequester(focusRestorer) else Modifier)
            .onFocusChanged(
                remember(lastFocusedIndex, index) { TvMyCollectionFocusChangedListener(lastFocusedIndex, index) }
            ),
        cardSize = DpSize(Dp.Unspecified, Dp.Unspecified),
        onItemClick = remember(uiEventHandler) { TvMyCollectionPosterClickListener(uiEventHandler) },
    )
}
