/*
 * Lays continue-watching entries out as a horizontally scrolling row of cards, passing each card
 * the caller's open, next-episode and delete callbacks so the caller decides what each action
 * does.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.list.anime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import tw.com.lanvotix.android.animad.model.ui.anime.ContinueWatchAnimeUiModel
import tw.com.lanvotix.android.animad.ui.compose.component.card.ContinueWatchCard

@Composable
fun ContinueWatchList(
    list: List<ContinueWatchAnimeUiModel>,
    spacing: Dp,
    onItemClick: (show: ContinueWatchAnimeUiModel) -> Unit,
    onItemNextEpisodeClick: (show: ContinueWatchAnimeUiModel) -> Unit,
    onItemDeleteClick: (show: ContinueWatchAnimeUiModel) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing),
    ) {
        // Keys come from meta.videoSn, so a card keeps its identity and remembered state when
        // entries shift; a single content type for every card lets any card's composition be
        // reused by another.
        items(
            items = list,
            key = { "continue_watch_${it.meta.videoSn}" },
            contentType = { "continue_card" }
        ) {
            // animateItem animates cards moving, appearing or vanishing, for example after a
            // delete, and depends on the keys above to match old and new positions.
            ContinueWatchCard(
                it,
                onItemClick,
                onItemNextEpisodeClick,
                onItemDeleteClick,
                Modifier.animateItem(),
            )
        }
    }
}
