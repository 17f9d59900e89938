/*
 * Adds anime cards to a lazy grid and, when `expanded` is false, draws the last line as one
 * full-width row with a gradient expand button laid over it. `bangumiList` picks a span for each
 * index and returns early for indices whose cards that full-width row already draws. `ExpandRow`
 * is the overlay; its click goes to `onExpandClick`, so the caller owns the `expanded` flag and
 * passes it back in. Cards in ordinary cells send a playback event through `uiEventHandler`, while
 * cards in the collapsed row call `onItemClick` instead.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.list.anime

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.anime.BangumiUiEvent
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiAnimeUiModel
import tw.com.lanvotix.android.animad.ui.compose.component.card.BangumiCard
import tw.com.lanvotix.android.animad.ui.compose.screen.itemPadding

/**
 * Height of the overlay, so it covers the bottom 120dp of the cards in the last row.
 */
private val expandRowHeight = 120.dp

@Composable
private fun ExpandRow(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding comes before background and clickable, so both the gradient and the click area are
    // inset by `itemPadding` on each side. The vertical gradient starts transparent at the top and
    // ends in a solid colour, fading the cards underneath.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(expandRowHeight)
            .padding(horizontal = itemPadding)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        colorResource(id = R.color.transparent),
                        colorResource(id = R.color.new_anime_expand_list_button_gradient_center_color),
                        colorResource(id = R.color.new_anime_expand_list_button_gradient_color),
                        colorResource(id = R.color.new_anime_expand_list_button_gradient_color),
                    )
                )
            )
            .clickable {
                onClick()
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // This row aligns itself to the bottom centre, so `contentAlignment` of the parent does
        // not place it.
        Row(
            modifier = Modifier.align(Alignment.BottomCenter),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both side lines take weight 1, so they split whatever width the 56dp icon and the
            // two 16dp gaps leave. This left line fades from transparent at the outer edge to
            // solid next to the icon.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .weight(1f)
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                colorResource(id = R.color.transparent),
                                colorResource(id = R.color.new_anime_expand_list_button_background_color),
                            )
                        )
                    )
            )
            // The 8dp padding is applied after the background, so the accent square stays 56dp and
            // the icon is drawn inside it.
            Image(
                modifier = Modifier
                    .size(56.dp)
                    .background(
                        color = colorResource(id = R.color.colorAccent),
                        shape = RoundedCornerShape(8.dp),
                    )
                    .padding(8.dp),
                contentScale = ContentScale.Fit,
                painter = painterResource(R.drawable.ic_round_expand_more_36),
                contentDescription = null,
            )
            // Mirrors the left line, solid next to the icon and transparent at the outer edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .weight(1f)
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                colorResource(id = R.color.new_anime_expand_list_button_background_color),
                                colorResource(id = R.color.transparent),
                            )
                        )
                    )
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ExpandRowPreview() {
    ExpandRow(onClick = {})
}

/**
 * Item keys come from the index, not from the model, so a key follows a grid position rather than
 * a particular anime. An empty list adds no items.
 */
fun LazyGridScope.bangumiList(
    bangumiList: List<BangumiAnimeUiModel>,
    uiEventHandler: UiEventHandler,
    itemWidth: Dp,
    expanded: Boolean,
    span: Int,
    onItemClick: (Context, BangumiAnimeUiModel) -> Unit,
    onSubscribeClick: (BangumiAnimeUiModel) -> Unit,
    onExpandClick: () -> Unit,
) = items(
    count = bangumiList.size,
    key = { i -> "bangumi_$i" },
    span = { index ->
        when {
            // When expanded, every item takes one cell.
            expanded -> GridItemSpan(1)
            // In collapsed mode, the item exactly `span` places from the end (or the first item
            // when there are fewer than `span`) takes the whole line.
            // For example, with 6 items and span 3, index 3 spans the line and draws items 3 to 5.
            bangumiList.size - index == minOf(span, bangumiList.size) -> GridItemSpan(maxLineSpan)
            else -> GridItemSpan(1)
        }
    },
    contentType = { "bangumi_card" },
) { index ->
    val context = LocalContext.current
    val bangumiAnime = bangumiList[index]
    // Column position, assuming each line holds exactly `span` items; for example, with span 3,
    // index 4 is column 1.
    val spanIndex = index % span
    if (!expanded) {
        // Number of items from this index to the end, this one included; for example, with 6
        // items, index 3 gives 3.
        val remainingItemCount = bangumiList.size - index
        if (remainingItemCount == minOf(span, bangumiList.size)) {
            // The last row is drawn as one full-width item with the expand button over it
            Box {
                // Each card in this row uses `onItemClick` rather than the playback event used by
                // ordinary cells.
                Row(
                    modifier = Modifier
                        .padding(horizontal = itemPadding),
                    horizontalArrangement = Arrangement.spacedBy(itemPadding),
                ) {
                    // The count equals `span` here, or the list size when it is smaller, so the
                    // row shows the last cards, each weighted to an equal share of the width.
                    repeat(bangumiList.size - index) { i ->
                        BangumiCard(
                            modifier = Modifier.weight(1f).animateItem(),
                            model = bangumiList[index + i],
                            onClick = { onItemClick(context, bangumiList[index + i]) },
                            onSubscribeClick = onSubscribeClick,
                        )
                    }
                }
                // Drawn after the row, so it sits on top of the cards and takes clicks on its
                // area.
                ExpandRow(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onClick = onExpandClick,
                )
            }
            // The full-width row has already drawn this item, so the single-cell layout below must
            // not run.
            return@items
        } else if (remainingItemCount < span) {
            // Items after the full-width one still get a one-cell slot from `span` but draw
            // nothing here, because the full-width row already shows their cards.
            return@items
        }
    }
    // Outer columns get the full padding at the grid edge and half padding on each inner side, so
    // two neighbours add up to one full gap. With span 3, column 0 gets full start and half end,
    // column 1 gets half on both sides, and column 2 gets half start and full end.
    val firstItemStartPadding = if (spanIndex == 0) itemPadding else itemPadding / 2f
    val firstItemEndPadding = if (spanIndex == span - 1) itemPadding else itemPadding / 2f
    Box(
        modifier = Modifier
            .width(itemWidth)
            .padding(
                start = firstItemStartPadding,
                end = firstItemEndPadding,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The card is sized to `itemWidth` even though the Box padding narrows the space, and the
        // centred alignment splits any overflow evenly on both sides.
        BangumiCard(
            modifier = Modifier.width(itemWidth).animateItem(),
            model = bangumiAnime,
            onClick = {
                uiEventHandler.onEvent(
                    BangumiUiEvent.LaunchPlaybackScreen(
                        context,
                        bangumiAnime.meta.videoSn
                    )
                )
            },
            onSubscribeClick = onSubscribeClick,
        )
    }
}
