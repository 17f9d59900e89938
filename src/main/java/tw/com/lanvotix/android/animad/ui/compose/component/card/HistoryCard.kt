/*
 * Renders one watch-history entry as a card: a cover image beside a title, a watch-date line and a
 * delete button, then a progress line with play, play-next and expand buttons and a progress bar,
 * with an optional list of watched episodes below. HistoryCard owns a remembered Boolean expand
 * state and passes it down through MainContent, CardContent and ProgressRow to ProgressPrimaryRow.
 * There the expand button flips the state and reports the toggle to the handler taken from
 * LocalUiEventHandler. ProgressRow reads watch progress once from LocalWatchProgressProvider and
 * feeds the same value to both the timestamp text and the bar. User actions go back up as
 * callbacks carrying the card's model or the tapped episode.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.card

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.LookaheadScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.event.handler.LocalUiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.screen.HistoryUiEvent
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeMeta
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryEpisodeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryProgressUiModel
import tw.com.lanvotix.android.animad.ui.compose.component.button.DeleteButton
import tw.com.lanvotix.android.animad.ui.compose.component.button.ExpandButton
import tw.com.lanvotix.android.animad.ui.compose.component.button.PlayButton
import tw.com.lanvotix.android.animad.ui.compose.component.button.PlayNextButton
import tw.com.lanvotix.android.animad.ui.compose.component.progress.HistoryProgressBar
import tw.com.lanvotix.android.animad.ui.compose.extension.expandAndCollapse
import tw.com.lanvotix.android.animad.ui.compose.screen.LocalWatchProgressProvider
import tw.com.lanvotix.android.animad.ui.theme.style.HistoryCardStyle
import tw.com.lanvotix.android.animad.util.TimeUtil

/**
 * Builds the right-hand column of the card's top part. SpaceBetween pins CardInfo to the top and
 * ProgressRow to the bottom of the fixed height that MainContent gives it. Only onDelete goes to
 * CardInfo; the play, play-next and expand callbacks and the shared state all go to ProgressRow.
 */
@Composable
private fun CardContent(
    model: HistoryAnimeUiModel,
    state: State<Boolean>,
    onPlayNext: (HistoryAnimeUiModel) -> Unit,
    onPlay: (HistoryAnimeUiModel) -> Unit,
    onExpand: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        CardInfo(model = model, onDelete = onDelete, modifier = Modifier.fillMaxWidth())
        ProgressRow(
            model = model, state = state,
            onPlayNext = onPlayNext, onPlay = onPlay, onExpand = onExpand,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Loads model.imageUrl with Glide and uses the title as the content description. The same drawable
 * is shown while the image loads and when loading fails, so the clipped frame is filled in both
 * cases.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CardImage(
    model: HistoryAnimeUiModel,
    modifier: Modifier = Modifier
) {
    GlideImage(
        model = model.imageUrl,
        contentDescription = model.title, modifier = modifier,
        contentScale = HistoryCardStyle.Image.scaleType,
        failure = placeholder(R.drawable.ic_noimg_v),
        loading = placeholder(R.drawable.ic_noimg_v),
    )
}

/**
 * The text column has weight(1f), so it only gets the width left after the fixed-size delete
 * button is measured. A long title therefore wraps to two lines and then overflows, instead of
 * pushing the button out of the row.
 */
@Composable
private fun CardInfo(
    model: HistoryAnimeUiModel,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = model.title, modifier = Modifier.padding(top = 16.dp),
                color = HistoryCardStyle.Title.color,
                fontSize = HistoryCardStyle.Title.size,
                overflow = HistoryCardStyle.Title.overflow,
                maxLines = 2
            )
            // Joins the formatted watch date, a single space, and the info_history_view_to_episode
            // string formatted with meta.episode as its argument. The line is capped at one line,
            // so a long date and episode text overflow using the Info style.
            Text(
                text = TimeUtil.mapToAnimeInfoWatchDate(model.meta.watchDate) +
                        " " +
                        stringResource(
                            R.string.info_history_view_to_episode,
                            model.meta.episode
                        ),
                modifier = Modifier.padding(top = 8.dp),
                color = HistoryCardStyle.Info.color,
                fontSize = HistoryCardStyle.Info.size,
                overflow = HistoryCardStyle.Info.overflow,
                maxLines = 1
            )
        }
        // Padding is applied after size, so the 2dp end inset comes out of the button's fixed size
        // rather than adding to the row width.
        DeleteButton(
            onClick = onDelete,
            color = colorResource(R.color.history_card_delete_button_color),
            modifier = Modifier
                .size(HistoryCardStyle.Button.size)
                .padding(end = 2.dp)
        )
    }
}

/**
 * clickable comes before padding, so the 8dp padding is part of the tap target and the whole row
 * passes this episode to onClick. The date text has no weight and is measured first; the weighted
 * title takes the remaining width and wraps to at most two lines.
 */
@Composable
private fun EpisodeItem(
    model: HistoryEpisodeUiModel,
    onClick: (HistoryEpisodeUiModel) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .clickable { onClick(model) }
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = model.title,
            modifier = Modifier
                .weight(1f)
                .padding(end = 4.dp),
            color = HistoryCardStyle.EpisodeList.Title.color,
            fontSize = HistoryCardStyle.EpisodeList.Title.size,
            overflow = HistoryCardStyle.EpisodeList.Title.overflow,
            maxLines = 2
        )
        Text(
            text = TimeUtil.mapToAnimeInfoWatchDate(model.watchDate),
            color = HistoryCardStyle.EpisodeList.Info.color,
            fontSize = HistoryCardStyle.EpisodeList.Info.size,
            overflow = HistoryCardStyle.EpisodeList.Info.overflow,
            maxLines = 1
        )
    }
}

/**
 * Composes every episode at once in a plain Column, not lazily, so each item in the list adds
 * height to the expanded card. An empty list gives an empty column.
 */
@Composable
private fun EpisodeList(
    list: List<HistoryEpisodeUiModel>,
    onClick: (HistoryEpisodeUiModel) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        list.forEach {
            EpisodeItem(model = it, onClick = onClick)
        }
    }
}

/**
 * Sample episodes for the design preview only; the no-op click ignores taps.
 */
@Preview("episode list preview")
@Composable
private fun EpisodeListPreview() {
    val list = listOf<HistoryEpisodeUiModel>(
        HistoryEpisodeUiModel(
            title = "一拳超人(第三季) [25]",
            watchDate = "2025-11-24 18:18:40"
        ),
        HistoryEpisodeUiModel(
            title = "一拳超人(第三季) [24.5]",
            watchDate = "2025-10-09 14:45:23"
        )
    )
    EpisodeList(list = list, onClick = {})
}

/**
 * Public entry point for one history row. A tap on the card body calls onClick with the model.
 * Episode taps are forwarded unchanged to onEpisodeClick.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun HistoryCard(
    model: HistoryAnimeUiModel,
    expanded: Boolean,
    onClick: (HistoryAnimeUiModel) -> Unit,
    onPlay: (HistoryAnimeUiModel) -> Unit,
    onPlayNext: (HistoryAnimeUiModel) -> Unit,
    onDelete: (HistoryAnimeUiModel) -> Unit,
    onEpisodeClick: (HistoryEpisodeUiModel) -> Unit,
    modifier: Modifier = Modifier
) {
    val handler = LocalUiEventHandler.current
    // The expand state takes its first value from expanded when the card first enters composition.
    // After that, only the card's own expand button changes it.
    val state = remember { mutableStateOf(expanded) }
    Card(
        onClick = { onClick(model) }, modifier = modifier,
        shape = HistoryCardStyle.shape,
        colors = CardDefaults.cardColors(containerColor = HistoryCardStyle.backgroundColor),
        elevation = CardDefaults.cardElevation(defaultElevation = HistoryCardStyle.elevation)
    ) {
        // expandAndCollapse is given this LookaheadScope as its argument, so the Column that uses
        // it has to stay inside the scope.
        LookaheadScope {
            Column(
                modifier = Modifier.expandAndCollapse(this),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // onExpand flips the local state first, so the episode list shows or hides on the
                // next recomposition. It then sends ToggleExpandState with the anime's animeSn to
                // the event handler. MainContent has the fixed HistoryCardStyle.height, so any
                // growth of the card when expanded comes only from EpisodeList.
                MainContent(
                    model = model, state = state,
                    onPlayNext = onPlayNext,
                    onPlay = onPlay,
                    onExpand = {
                        state.value = !state.value
                        handler.onEvent(
                            HistoryUiEvent.ToggleExpandState(model.meta.animeSn)
                        )
                    },
                    onDelete = { onDelete(model) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(HistoryCardStyle.height),
                )
                // The list is composed only while the state is true; collapsing removes it from
                // composition entirely.
                if (state.value) {
                    EpisodeList(
                        list = model.episodes, onClick = onEpisodeClick, Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}

/**
 * Preview with two sample episodes and expanded set to false, so the episode list starts hidden.
 * The long title shows how the two-line title cap behaves.
 */
@Preview("testing preview", showBackground = true)
@Composable
private fun HistoryCardPreview() {
    val list = listOf<HistoryEpisodeUiModel>(
        HistoryEpisodeUiModel(
            title = "一拳超人(第三季) [25]",
            watchDate = "2025-11-24 18:18:40"
        ),
        HistoryEpisodeUiModel(
            title = "一拳超人(第三季) [24.5]",
            watchDate = "2025-10-09 14:45:23"
        ),
    )
    val meta = HistoryAnimeMeta(
        113739L,
        42770L,
        42771L,
        "1",
        "2025-12-15 10:23:49",
        24,
        100000,
        "2025-12-15 10:23:49"
    )
    val model = HistoryAnimeUiModel(
        title = "人生中有貓的話 總有辦法的喵, 人生中有貓的話 總有辦法的喵",
        imageUrl = "https://images.example/cover/0000144165.JPG",
        episodes = list,
        meta = meta
    )
    HistoryCard(
        model = model,
        expanded = false,
        onClick = {},
        onPlay = {},
        onPlayNext = {},
        onDelete = {},
        onEpisodeClick = {}
    )
}

/**
 * Single-line heading text styled by HistoryCardStyle.DateTitle; when the title is too wide, it is
 * cut according to that style's overflow setting.
 */
@Composable
fun HistoryDateTitle(
    title: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = title,
        modifier = modifier,
        color = HistoryCardStyle.DateTitle.color,
        fontSize = HistoryCardStyle.DateTitle.size,
        overflow = HistoryCardStyle.DateTitle.overflow,
        maxLines = 1
    )
}

@Preview("history date title")
@Composable
private fun HistoryDateTitlePreview() {
    HistoryDateTitle("2025-12-15")
}

/**
 * The image gets a fixed width and height. Padding is applied before clip, so the clip shape is
 * cut from the inset area and the 8dp margin around it stays unclipped. CardContent then fills the
 * rest of the row.
 */
@Composable
private fun MainContent(
    model: HistoryAnimeUiModel,
    state: State<Boolean>,
    onPlayNext: (HistoryAnimeUiModel) -> Unit,
    onPlay: (HistoryAnimeUiModel) -> Unit,
    onExpand: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        CardImage(
            model = model,
            modifier = Modifier
                .width(HistoryCardStyle.width)
                .height(HistoryCardStyle.height)
                .padding(8.dp)
                .clip(HistoryCardStyle.Image.shape)
        )
        CardContent(
            model = model, state = state,
            onPlayNext = onPlayNext, onPlay = onPlay, onExpand = onExpand, onDelete = onDelete,
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * The timestamp text has weight(1f), so the buttons sit at the right edge in a fixed order:
 * play-next (when shown), play, then expand.
 */
@Composable
private fun ProgressPrimaryRow(
    model: HistoryAnimeUiModel,
    progress: HistoryProgressUiModel,
    state: State<Boolean>,
    onPlayNext: (HistoryAnimeUiModel) -> Unit,
    onPlay: (HistoryAnimeUiModel) -> Unit,
    onExpand: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // Chooses the label from the progress values. A finished entry with a nonzero duration
        // shows info_history_end. An unfinished entry with progress above 0 shows
        // Static.getTimeString of that progress. Anything else shows nothing: for example,
        // isWatchedEnd=false with progress=0 gives "", and a finished entry with duration 0 also
        // gives "".
        val timestamp: String = when {
            progress.isWatchedEnd && progress.duration != 0 -> stringResource(
                R.string.info_history_end
            )

            !progress.isWatchedEnd && progress.progress > 0 -> Static.getTimeString(
                context, progress.progress
            )

            else -> ""
        }
        Text(
            text = timestamp,
            modifier = Modifier
                .weight(1f)
                .padding(bottom = 10.dp),
            color = colorResource(R.color.history_secondary_text_color),
            fontSize = 13.sp
        )
        // The play-next button is composed only when nextVideoSn is above 0L; a value of 0L or
        // below hides it. The play and expand buttons are always shown.
        if (model.meta.nextVideoSn > 0L) {
            PlayNextButton(
                onClick = { onPlayNext(model) },
                color = HistoryCardStyle.Button.color,
                modifier = Modifier.size(HistoryCardStyle.Button.size)
            )
        }
        PlayButton(
            onClick = { onPlay(model) },
            color = HistoryCardStyle.Button.color,
            modifier = Modifier.size(HistoryCardStyle.Button.size)
        )
        // ExpandButton receives the same State object that HistoryCard flips, so its look follows
        // the current expand state.
        ExpandButton(
            state = state,
            onClick = { onExpand() },
            color = HistoryCardStyle.Button.color,
            modifier = Modifier.size(HistoryCardStyle.Button.size)
        )
    }
}

/**
 * Asks the provider once per recomposition for this model's progress and passes the result to both
 * rows. The primary row has weight(1f), so it takes all height above the bar and keeps its
 * bottom-aligned content just over it.
 */
@Composable
private fun ProgressRow(
    model: HistoryAnimeUiModel,
    state: State<Boolean>,
    onPlayNext: (HistoryAnimeUiModel) -> Unit,
    onPlay: (HistoryAnimeUiModel) -> Unit,
    onExpand: () -> Unit,
    modifier: Modifier = Modifier
) {
    val provider = LocalWatchProgressProvider.current
    val progress = provider(model)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ProgressPrimaryRow(
            model = model, progress = progress, state = state,
            onPlayNext = onPlayNext, onPlay = onPlay, onExpand = onExpand,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        )
        ProgressSecondaryRow(
            progress = progress, modifier = Modifier
                .fillMaxWidth()
                .padding(end = 8.dp, bottom = 8.dp)
        )
    }
}

/**
 * Returns before drawing anything when progress is 0, so an entry with no progress shows no bar at
 * all, even if it is marked as finished.
 */
@Composable
private fun ProgressSecondaryRow(
    progress: HistoryProgressUiModel,
    modifier: Modifier = Modifier
) {
    if (progress.progress == 0) {
        return
    }
    // Progress is passed as a lambda, so the fraction is computed only when the bar reads it. The
    // result is the position divided by the duration.
    HistoryProgressBar(
        progress = {
            // A finished entry fills the bar; otherwise at least 1% is shown
            val position: Int = when (progress.isWatchedEnd) {
                true -> progress.duration
                // Worked examples with duration 1000. Unfinished with progress 3 gives max(3, 10)
                // = 10, shown as 0.01. Unfinished with progress 500 gives 0.5. Finished gives
                // 1000/1000 = 1.0.
                false -> maxOf(progress.progress, (progress.duration * 0.01).toInt())
            }
            position.toFloat() / progress.duration
        },
        modifier = modifier
    )
}
