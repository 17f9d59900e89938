/*
 * Shows a horizontally scrolling row of poster cards, one per anime, giving each card the same
 * click and subscribe-toggle callbacks. Cards are keyed by anime serial number, so Compose keeps
 * each item's state when the list changes.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.list.anime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel
import tw.com.lanvotix.android.animad.ui.compose.component.card.PosterCard

@Composable
fun RecentHotAnimeList(
    animes: List<AnimeUiModel>,
    contentPadding: Dp,
    onItemClick: (AnimeUiModel) -> Unit,
    onItemSubscribeToggle: (AnimeUiModel) -> Unit,
    modifier: Modifier = Modifier
) {
    // One Dp value sets both the edge padding and the gap between cards: with 16.dp, the first
    // card starts 16dp in and neighbours sit 16dp apart.
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = contentPadding),
        horizontalArrangement = Arrangement.spacedBy(contentPadding)
    ) {
        items(
            items = animes,
            key = { animeItemKey(it) }
        ) { item ->
            PosterCard(
                item,
                onItemClick,
                onItemSubscribeToggle
            )
        }
    }
}

/**
 * An animeSn of 123 gives "recent_hot_123". Keys must be unique within the row, so repeated serial
 * numbers would clash.
 */
private fun animeItemKey(model: AnimeUiModel) = "${KEY_PREFIX}${model.meta.animeSn}"

private const val KEY_PREFIX = "recent_hot_"
