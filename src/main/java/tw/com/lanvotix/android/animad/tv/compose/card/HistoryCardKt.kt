/*
 * Renders a TV card for one watched anime, with a poster on the left and the title, an info line
 * and a watch-progress bar on the right. The public HistoryCard looks up the stored watched time
 * and length for the anime's meta and passes them to the private HistoryCard, which wraps a TV
 * Card. That card tracks presses from its interaction source and from OK/Enter key events. After
 * the platform long-press timeout it draws a border ring around the card over one second; a
 * release after the ring completes fires onLongPress, and any release after the timeout suppresses
 * onClick. The text and progress parts share the card's interaction source, so their colors follow
 * the card's focus.
 */
package tw.com.lanvotix.android.animad.tv.compose.card

import android.content.Context
import androidx.compose.ui.tooling.preview.Preview
import android.graphics.drawable.Drawable
import android.view.ViewConfiguration
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.sql.HistoryTable
import tw.com.lanvotix.android.animad.sql.SqliteHelper
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.theme.style.HistoryCardStyle
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HistoryAnimeUiModel
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Card

/**
 * Passed as the gapSize of the watch-progress bar; the negative value means no space is left
 * between the filled part and the track.
 */
private val progressOverlap = (-10).dp

/**
 * Stacks the title, the info line and the watch progress from top to bottom; the caller gives it a
 * bounded height through fillMaxHeight.
 */
@Composable
private fun CardContent(
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    title: String = "",
    info: String = "",
    progress: Int = 0,
    duration: Int = 0,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        CardTitle(title, interactionSource)
        Spacer(modifier = Modifier.height(8.dp))
        CardInfo(info, interactionSource)
        // The weighted spacer takes all leftover height, so WatchProgress sits at the bottom of
        // the column whatever the title's line count is.
        Spacer(modifier = Modifier.weight(1f))
        WatchProgress(progress, duration, interactionSource)
    }
}

/**
 * Loads the poster through Glide. The content description is empty, so accessibility services
 * announce nothing for the image.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CardImage(imageUrl: String, modifier: Modifier = Modifier) {
    GlideImage(
        model = imageUrl,
        contentDescription = "",
        modifier = modifier,
        requestBuilderTransform = { applyImagePlaceholder(it) },
    )
}

/**
 * Shows the no-image drawable until the load finishes, and center-crops the result to fill the
 * poster box.
 */
private fun applyImagePlaceholder(builder: RequestBuilder<Drawable>): RequestBuilder<Drawable> =
    builder.placeholder(R.drawable.ic_noimg_v).centerCrop()

@Composable
private fun CardInfo(
    text: String,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    fontSize: TextUnit = dimensionResource(id = R.dimen.card_info_text_size).value.sp,
) {
    // Focus comes from the card's shared interaction source, so this text recolors when the whole
    // card gains focus.
    val isFocused = interactionSource.collectIsFocusedAsState().value
    val style = HistoryCardStyle.Info
    // Kept to one line in a fixed-height box, and cut with an ellipsis.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .height(style.infoHeight),
        color = style.color(isFocused),
        fontSize = fontSize,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = style.style(),
    )
}

@Composable
private fun CardTitle(
    text: String,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    fontSize: TextUnit = dimensionResource(id = R.dimen.tv_card_title_text_size).value.sp,
) {
    val isFocused = interactionSource.collectIsFocusedAsState().value
    val style = HistoryCardStyle.Title
    // Up to two lines. animateContentSize animates the height change when focus switches the text
    // style.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(),
        color = style.color(isFocused),
        fontSize = fontSize,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = style.style(isFocused),
    )
}

/**
 * Does the press handling and drawing for one card. onClick fires on a short press; onLongPress
 * fires only once the border ring has fully drawn and the key or touch is released.
 */
@Composable
private fun HistoryCard(
    model: HistoryAnimeUiModel,
    progress: Int,
    duration: Int,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    cardSize: DpSize = DpSize(320.dp, 120.dp),
    onClick: () -> Unit,
    onLongPress: () -> Unit = { doNothing() },
) {
    // Pressed state from the interaction source; it is combined with okPressed because key presses
    // are tracked separately below.
    val focused = interactionSource.collectIsPressedAsState().value
    var okPressed by remember { mutableStateOf(false) }
    // longPressCompleted becomes true only when the ring reaches 1. longPressTriggered becomes
    // true once the timeout passes, and Card's onClick reads and clears it.
    val longPressCompleted = remember { mutableStateOf(false) }
    val longPressTriggered = remember { mutableStateOf(false) }
    val longPressProgress = remember { Animatable(0f) }
    // The platform long-press timeout in milliseconds, read once per card.
    val longPressThresholdMs = remember { ViewConfiguration.getLongPressTimeout().toLong() }
    val isPressed = focused || okPressed

    // Restarts on every change of isPressed and cancels the running branch. A release during the
    // delay therefore stops it before longPressTriggered is set, so the click still goes through.
    LaunchedEffect(key1 = isPressed) {
        if (!isPressed) {
            // Released after the ring finished: fire the callback, clear the ring at once and
            // reset the flag for the next press.
            if (longPressCompleted.value) {
                onLongPress()
                longPressProgress.snapTo(0f)
                longPressCompleted.value = false
            } else {
                // Released early: the partial ring shrinks back to nothing over 150 ms.
                longPressProgress.animateTo(0f, tween(durationMillis = 150, easing = LinearEasing))
            }
        } else {
            longPressCompleted.value = false
            delay(longPressThresholdMs.milliseconds)
            // Set before the ring starts, so a release during the one-second ring still swallows
            // onClick while onLongPress stays unfired.
            longPressTriggered.value = true
            longPressProgress.snapTo(0f)
            longPressProgress.animateTo(1f, tween(durationMillis = 1000, easing = LinearEasing))
            longPressCompleted.value = true
        }
    }

    val progressValue = longPressProgress.value
    val style = HistoryCardStyle
    Card(
        onClick = {
            if (longPressTriggered.value) {
                longPressTriggered.value = false
            } else {
                onClick()
            }
        },
        modifier = modifier
            .size(cardSize)
            .onKeyEvent { event ->
                val isOkKey = when (event.key) {
                    Key.DirectionCenter, Key.Enter -> true
                    else -> false
                }
                // A repeatCount of 0 ignores auto-repeated KeyDown events while the key is held.
                // Returning false lets the Card still handle the key for its own click.
                if (isOkKey && event.type == KeyEventType.KeyDown && event.nativeKeyEvent.repeatCount == 0) {
                    okPressed = true
                } else if (isOkKey && event.type == KeyEventType.KeyUp) {
                    okPressed = false
                }
                false
            }
            .graphicsLayer { clip = false }
            .drawWithContent {
                drawContent()
                if (progressValue > 0f) {
                    val style = HistoryCardStyle.LongPress
                    val strokeWidth = style.borderWidth.toPx()
                    val halfStroke = strokeWidth / 2f
                    // The path lies half a stroke outside each edge, so the stroke's inner edge
                    // meets the card edge. The corner radius grows by the same amount to stay
                    // concentric. For example, a 4 px stroke and an 8 px corner give a path 2 px
                    // outside the card with 10 px corners.
                    val radius = style.cornerRadius.toPx() + halfStroke
                    val left = -halfStroke
                    val top = -halfStroke
                    val right = size.width + halfStroke
                    val bottom = size.height + halfStroke
                    // Traced clockwise from the end of the top-left corner and closed by the
                    // top-left arc, so the ring grows clockwise from the top-left.
                    val path =
                        Path().apply {
                            moveTo(left + radius, top)
                            lineTo(right - radius, top)
                            arcTo(Rect(right - 2f * radius, top, right, top + 2f * radius), -90f, 90f, false)
                            lineTo(right, bottom - radius)
                            arcTo(Rect(right - 2f * radius, bottom - 2f * radius, right, bottom), 0f, 90f, false)
                            lineTo(left + radius, bottom)
                            arcTo(Rect(left, bottom - 2f * radius, left + 2f * radius, bottom), 90f, 90f, false)
                            lineTo(left, top + radius)
                            arcTo(Rect(left, top, left + 2f * radius, top + 2f * radius), 180f, 90f, false)
                        }
                    val pathMeasure = PathMeasure().apply { setPath(path, false) }
                    val arcPath = Path()
                    // Copies the first progressValue fraction of the perimeter; at 0.5 half the
                    // outline is drawn, and at 1 the whole loop is drawn.
                    pathMeasure.getSegment(0f, progressValue * pathMeasure.length, arcPath, true)
                    drawPath(
                        path = arcPath,
                        color = style.borderColor,
                        style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                    )
                }
            },
        shape = CardDefaults.shape(style.HistoryCardShape),
        colors = CardDefaults.colors(
            containerColor = style.HistoryCardContainerColor,
            focusedContainerColor = style.HistoryCardFocusedContainerColor,
        ),
        scale = CardDefaults.scale(focusedScale = 1.04f),
        border = CardDefaults.border(focusedBorder = style.HistoryCardFocusedBorder),
        interactionSource = interactionSource,
    ) {
        Row(
            modifier = Modifier
                .height(128.dp)
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            CardImage(
                model.imageUrl,
                Modifier
                    .fillMaxHeight()
                    .aspectRatio(0.72f)
                    .clip(style.HistoryCardShape),
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The text column takes all width left after the poster and the 12 dp gap.
            CardContent(
                Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                interactionSource,
                model.title,
                model.info,
                progress,
                duration,
            )
        }
    }
}

/**
 * Adapts an Anime.HistoryAnime to the private card and hands the same anime back to both
 * callbacks. cardSize defaults to Unspecified, so the size modifier inside does not fix the card's
 * size unless the caller passes one.
 */
@Composable
fun HistoryCard(
    anime: Anime.HistoryAnime,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    cardSize: DpSize = DpSize.Unspecified,
    onClick: (Anime.HistoryAnime) -> Unit,
    onLongPress: (Anime.HistoryAnime) -> Unit = { ignoreAnime(it) },
) {
    // Remembered per anime, so a different anime passed later shows its own model.
    val model = remember(anime) { anime.model }
    // Queried on every recomposition; element 0 is used as progress and element 1 as duration.
    val timePair = HistoryTable.getWatchedTime(getSqlite(), model.meta)
    HistoryCard(
        model = model,
        progress = timePair[0],
        duration = timePair[1],
        modifier = modifier,
        interactionSource = interactionSource,
        cardSize = cardSize,
        onClick = { notifyAnimeSelected(onClick, anime) },
        onLongPress = { invokeAnimeCallback(onLongPress, anime) },
    )
}

private fun notifyAnimeSelected(
    onClick: (Anime.HistoryAnime) -> Unit,
    anime: Anime.HistoryAnime
) {
    onClick(anime)
}

private fun invokeAnimeCallback(
    callback: (Anime.HistoryAnime) -> Unit,
    anime: Anime.HistoryAnime
) {
    callback(anime)
}

/**
 * Default long-press handler that does nothing with the anime.
 */
private fun ignoreAnime(anime: Anime.HistoryAnime) = Unit

private fun doNothing() = Unit

@Composable
private fun WatchProgress(
    progress: Int,
    duration: Int,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    fontSize: TextUnit = dimensionResource(id = R.dimen.card_info_text_size).value.sp,
) {
    // A progress of 0 hides the whole progress section, both the text and the bar.
    if (progress == 0) return

    val isFocused = interactionSource.collectIsFocusedAsState().value
    // Counts as finished when progress is -1 or within 120 units of the end. For example, with a
    // duration of 1440, a progress of 1330 is at least 1320 and so counts as finished.
    val isWatchedEnd = progress == -1 || progress >= duration - 120
    val style = HistoryCardStyle.Progress

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        val context = LocalContext.current
        val indicatorText = buildProgressText(context, progress, duration, isWatchedEnd)
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = indicatorText,
            color = style.textColor(isFocused),
            fontSize = fontSize,
        )

        // PROGRESS
        val trueProgress = watchProgressFraction(progress, duration, isWatchedEnd)
        // The fraction is computed once per composition, and the lambda simply returns that value.
        LinearProgressIndicator(
            progress = { trueProgress },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            color = style.indicatorColor,
            trackColor = style.trackColor,
            strokeCap = ProgressIndicatorDefaults.LinearStrokeCap,
            gapSize = progressOverlap,
            drawStopIndicator = { ignoreDrawScope(this) },
        )
    }
}

/**
 * Draws nothing, so the bar has no stop marker at its end.
 */
private fun ignoreDrawScope(scope: DrawScope) = Unit

private fun buildProgressText(context: Context, progress: Int, duration: Int, isWatchedEnd: Boolean): String =
    when {
        // The end label needs a known duration; a finished entry with duration 0 falls through to
        // an empty string.
        isWatchedEnd && (0 != duration) -> context.getString(R.string.info_history_end)
        // Unfinished progress is shown as a time string built from the raw progress value.
        !isWatchedEnd && progress > 0 -> Static.getTimeString(context, progress)
        else -> ""
    }

// Shows at least 1% of the bar once playback has started; a finished episode fills it completely.
private fun watchProgressFraction(progress: Int, duration: Int, isWatchedEnd: Boolean): Float {
    val finalProgress: Int
    if (isWatchedEnd) {
        finalProgress = duration
    } else {
        // For example, with a duration of 1440, 1% is 14. A progress of 5 becomes 14, giving about
        // 0.0097, while a progress of 720 stays 720 and gives 0.5.
        finalProgress = maxOf(progress, (duration * 0.01).toInt())
    }
    return finalProgress.toFloat() / duration
}

/**
 * Gets the helper for the current context on each recomposition; the rememberUpdatedState wrapper
 * just returns that latest instance.
 */
@Composable
private fun getSqlite() = rememberUpdatedState(SqliteHelper.getInstance(LocalContext.current)).value
