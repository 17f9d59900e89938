/*
 * Shows new-arrival anime as a horizontally scrolling row of poster cards, with one spacing value
 * used between cards and at both ends of the row. The composable hands its LazyRow scope to a
 * private builder. The builder adds one keyed PosterCard per model and passes both callbacks
 * through unchanged.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.list.anime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel
import tw.com.lanvotix.android.animad.ui.compose.component.card.PosterCard

@Composable
fun NewArrivalAnimeList(
    list: List<AnimeUiModel>,
    spacing: Dp,
    onItemClick: (AnimeUiModel) -> Unit,
    onItemSubscribeToggle: (AnimeUiModel) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing)
    ) {
        buildNewArrivalItems(list, onItemClick, onItemSubscribeToggle, this)
    }
}

private fun buildNewArrivalItems(
    list: List<AnimeUiModel>,
    onItemClick: (AnimeUiModel) -> Unit,
    onItemSubscribeToggle: (AnimeUiModel) -> Unit,
    scope: LazyListScope
) {
    scope.run {
        items(
            count = list.size,
            key = { list[it].key() },
            contentType = { list[it].contentType() }
        ) {
            PosterCard(
                list[it],
                onItemClick,
                onItemSubscribeToggle
            )
        }
    }
}

/**
 * Only animeSn follows the prefix, so an animeSn of 7 gives "new_arrival_7", and each animeSn must
 * appear once in the list for the LazyRow keys to stay unique.
 */
private fun AnimeUiModel.key() = "new_arrival_${meta.animeSn}"

private fun AnimeUiModel.contentType() = "poster_card"
