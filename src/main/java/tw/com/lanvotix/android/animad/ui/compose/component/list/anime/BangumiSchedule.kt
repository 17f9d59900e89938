/*
 * Draws a weekly anime airing schedule as a horizontally scrolling row of fixed-width day columns,
 * one per inner list of the input. BangumiSchedule hands each inner list to ScheduleList with a
 * 1-based day number; ScheduleList puts a ScheduleTitle heading above a rounded ScheduleContent
 * card. The card stacks ScheduleItem rows with ItemDivider lines between them, or shows the
 * EmptyItem placeholder when that day has no entries. The click callback is passed down unchanged
 * to each ScheduleItem, which calls it with the current Context and the tapped model.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.list.anime

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiScheduleMeta
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiScheduleUiModel
import tw.com.lanvotix.android.animad.ui.theme.style.CardStyleDefault
import tw.com.lanvotix.android.animad.util.DayOfWeek

/**
 * Shared by item titles and day headings; longer text is cut off with an ellipsis after two lines.
 */
private const val titleMaxLines = 2
/**
 * Used for each day column and for EmptyItem, so the placeholder matches the column width.
 */
private val listWidth = 240.dp
/**
 * Height of the empty spacer placed under the row, which makes the outer Column that much taller
 * than the row.
 */
private val bottomPadding = 200.dp

@Composable
fun BangumiSchedule(
    list: List<List<BangumiScheduleUiModel>>,
    contentPadding: Dp,
    onItemClick: (Context, BangumiScheduleUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column {
        // The caller's modifier goes on the row, not the outer Column; contentPadding sets both
        // the outer edge padding and the gap between day columns.
        LazyRow(
            modifier = modifier,
            contentPadding = PaddingValues(horizontal = contentPadding),
            horizontalArrangement = Arrangement.spacedBy(contentPadding),
        ) {
            // Items are keyed by position, so a day keeps its key when its entries change. Index 0
            // becomes day 1, index 1 becomes day 2, and so on.
            itemsIndexed(
                items = list,
                key = { index, _ -> index }
            ) { index, item ->
                // Day numbers start at 1
                ScheduleList(
                    index + 1,
                    item,
                    onItemClick,
                    Modifier
                        .width(listWidth)
                        .wrapContentHeight(Alignment.Top)
                )
            }
        }

        Spacer(modifier = Modifier.height(bottomPadding))
    }
}

@Composable
private fun EmptyItem() {
    // Fixed 300dp-tall placeholder with its content centred vertically and inset 48dp on each
    // side; ContentScale.Inside only shrinks the image to fit and never enlarges it.
    Column(
        verticalArrangement = Arrangement.Center,
        modifier = Modifier
            .width(listWidth)
            .height(300.dp)
            .padding(horizontal = 48.dp)
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_no_data_image),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Inside
        )

        Text(
            text = stringResource(id = R.string.list_no_data),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            color = colorResource(id = R.color.card_title_text_color),
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 1.3.em,
        )
    }
}

@Composable
@Preview
private fun EmptyItemPreview() {
    EmptyItem()
}

@Composable
private fun ItemDivider() {
    val color = colorResource(id = R.color.bangumi_schedule_list_divider_color)

    // Padding comes before background, so the colour fills only the area inside the 12dp side
    // insets, leaving gaps at both ends of the 1dp line.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .padding(horizontal = 12.dp)
            .background(color),
    )
}

@Composable
@Preview
private fun ItemDividerPreview() {
    ItemDivider()
}

@Composable
private fun ScheduleContent(
    list: List<BangumiScheduleUiModel>,
    onScheduleClick: (Context, BangumiScheduleUiModel) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
    ) {
        // For an empty list only the placeholder is drawn, because the loop below has nothing to
        // iterate.
        if (list.isEmpty()) EmptyItem()

        list.forEach {
            ScheduleItem(
                item = it,
                onScheduleClick = onScheduleClick,
                modifier = Modifier.fillMaxWidth()
            )

            // Each item that is not equal to the last element gets a divider after it, so no line
            // trails the final row.
            if (it != list.last()) ItemDivider()
        }
    }
}

@Composable
private fun ScheduleItem(
    item: BangumiScheduleUiModel,
    onScheduleClick: (Context, BangumiScheduleUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read during composition and captured by the click lambda, because the callback needs a
    // Context but onClick is not composable.
    val context = LocalContext.current

    // clickable comes before padding, so the padded 16dp by 12dp margins are part of the touch
    // target and ripple.
    Column(
        modifier = modifier
            .clickable { onScheduleClick(context, item) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        Row {
            // The 2dp top padding shifts the smaller time label down next to the larger title.
            Text(
                text = item.meta.updateTime,
                modifier = Modifier.padding(top = 2.dp),
                color = colorResource(id = R.color.colorAccent),
                fontSize = 12.sp
            )

            Text(
                text = item.title,
                modifier = Modifier.padding(start = 12.dp),
                color = CardStyleDefault.Title.color,
                fontSize = 15.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = titleMaxLines
            )
        }

        // The episode label is aligned to the end, on its own line under the time and title row.
        Text(
            text = item.meta.episode,
            modifier = Modifier
                .align(Alignment.End)
                .padding(top = 6.dp),
            color = colorResource(id = R.color.bangumi_schedule_list_item_episode_text_color),
            fontSize = 14.sp
        )
    }
}

@Composable
@Preview
private fun ScheduleItemPreview() {
    // A long repeated title shows the two-line ellipsis.
    val item = BangumiScheduleUiModel(
        title = "葬送的芙莉蓮,葬送的芙莉蓮,葬送的芙莉蓮,葬送的芙莉蓮",
        meta = BangumiScheduleMeta(updateTime = "23:00", episode = "第8集")
    )

    // A no-op callback, so taps do nothing in the preview.
    ScheduleItem(item, { _: Context, _: BangumiScheduleUiModel -> })
}

@Composable
private fun ScheduleList(
    dayOfWeek: Int,
    list: List<BangumiScheduleUiModel>,
    onScheduleClick: (Context, BangumiScheduleUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        ScheduleTitle(
            dayOfWeek,
            Modifier
                .fillMaxWidth()
                .padding(start = 8.dp)
        )

        Spacer(modifier = Modifier.height(12.dp))

        // The rounded background wraps the whole card, including EmptyItem when the day is empty.
        ScheduleContent(
            list = list,
            onScheduleClick = onScheduleClick,
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colorResource(id = R.color.bangumi_schedule_list_background_color),
                    shape = RoundedCornerShape(4.dp)
                )
        )
    }
}

@Composable
private fun ScheduleTitle(
    dayOfWeek: Int,
    modifier: Modifier = Modifier,
) {
    // Text comes from DayOfWeek.getDayString with the 1-based number built in BangumiSchedule.
    Text(
        text = DayOfWeek.getDayString(dayOfWeek),
        modifier = modifier,
        color = CardStyleDefault.Title.color,
        fontSize = 16.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = titleMaxLines
    )
}
