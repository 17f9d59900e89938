/*
 * Renders one continue-watching card: a 16:9 cover image with a delete button and a bottom info
 * strip, then a title row with an optional next-episode button. ContinueWatchCard owns the three
 * callbacks and hands each child a no-argument lambda that passes the same model back, so callers
 * always get the full model. InfoBar builds the progress bar and the remaining-time label from
 * meta.duration and meta.breakpoint, through calculateProgress and buildRemainTimeString.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.card

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.model.ui.anime.ContinueWatchAnimeMeta
import tw.com.lanvotix.android.animad.model.ui.anime.ContinueWatchAnimeUiModel
import tw.com.lanvotix.android.animad.ui.compose.component.button.CircleDeleteButton
import tw.com.lanvotix.android.animad.ui.compose.component.button.NextEpisodeButton
import tw.com.lanvotix.android.animad.ui.compose.component.progress.AnimeProgressBar
import tw.com.lanvotix.android.animad.ui.theme.style.ContinueWatchCardStyle

@Composable
fun ContinueWatchCard(
    model: ContinueWatchAnimeUiModel,
    onClick: (ContinueWatchAnimeUiModel) -> Unit,
    onNextEpisode: (ContinueWatchAnimeUiModel) -> Unit,
    onDelete: (ContinueWatchAnimeUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole column is clickable and reports onClick. The delete and next-episode buttons
    // inside carry their own handlers.
    Column(
        modifier = modifier
            .width(ContinueWatchCardStyle.width)
            .clickable { onClick(model) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The image area's height comes from its width through the 16:9 aspect ratio, so every
        // card keeps the same image shape at ContinueWatchCardStyle.width.
        CardImage(
            model = model,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9),
            onDelete = { onDelete(model) },
        )
        Spacer(modifier = Modifier.height(8.dp))
        CardContent(
            model = model,
            modifier = Modifier.fillMaxWidth(),
            onNextEpisode = { onNextEpisode(model) },
        )
    }
}

@Composable
private fun CardContent(
    model: ContinueWatchAnimeUiModel,
    modifier: Modifier = Modifier,
    onNextEpisode: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the title take only the space left after the optional button, so long
        // titles are cut by the style's overflow instead of pushing the button out.
        Text(
            text = model.title,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(start = 4.dp, end = 2.dp),
            color = ContinueWatchCardStyle.Title.color,
            fontSize = ContinueWatchCardStyle.Title.size,
            overflow = ContinueWatchCardStyle.Title.overflow,
            maxLines = 1,
        )
        // The next-episode button appears only when nextSn is positive. Zero or a negative value
        // hides it.
        if (model.meta.nextSn > 0) {
            NextEpisodeButton(onClick = { onNextEpisode() })
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CardImage(
    model: ContinueWatchAnimeUiModel,
    modifier: Modifier = Modifier,
    onDelete: () -> Unit,
) {
    Card(
        modifier = modifier,
        shape = ContinueWatchCardStyle.shape,
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
    ) {
        // Box children are drawn in order, so the layers stack as: blurred-style background image,
        // foreground image, gradient info bar, then the delete button on top.
        Box(contentAlignment = Alignment.TopStart) {
            // This background copy fills the card using the background scale type and falls back
            // to the no-image drawable only on failure.
            GlideImage(
                model = model.imageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContinueWatchCardStyle.Image.backgroundScaleType,
                failure = placeholder(R.drawable.ic_noimg),
            )
            // The foreground copy sits on a 60% black backing and uses the foreground scale type.
            // It shows the no-image drawable only while loading.
            GlideImage(
                model = model.imageUrl,
                contentDescription = model.title,
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.black_60)),
                contentScale = ContinueWatchCardStyle.Image.foregroundScaleType,
                loading = placeholder(R.drawable.ic_noimg),
            )

            // Info bar at bottom
            InfoBar(
                model = model,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.4f)
                    .align(Alignment.BottomCenter)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                colorResource(R.color.black_80),
                            ),
                        ),
                    ),
            )

            // Delete button at top-right
            CircleDeleteButton(
                onClick = onDelete,
                modifier = Modifier
                    .size(36.dp)
                    .align(Alignment.TopEnd),
            )
        }
    }
}

@Composable
private fun InfoBar(
    model: ContinueWatchAnimeUiModel,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // duration is meta.duration scaled by 60, so it can be compared with breakpoint directly.
        // The remaining-time text divides by 60 again. For example, 24 becomes 1440.
        val duration = model.meta.duration * 60
        // Progress is passed as a lambda, so the bar reads the value when it needs it instead of
        // at composition.
        AnimeProgressBar(
            progress = { calculateProgress(model, duration) },
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
        )
        Text(
            text = buildRemainTimeString(
                context = LocalContext.current,
                duration = duration,
                breakpoint = model.meta.breakpoint,
            ),
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 9.dp, bottom = 18.dp),
            color = ContinueWatchCardStyle.Info.color,
            fontSize = ContinueWatchCardStyle.Info.size,
        )
        Text(
            text = model.meta.episode,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 8.dp, bottom = 18.dp),
            color = ContinueWatchCardStyle.Info.color,
            fontSize = ContinueWatchCardStyle.Info.size,
        )
    }
}

/**
 * Returns watched fraction breakpoint / duration. A breakpoint of -1 counts as finished and yields
 * 1.0. For example, breakpoint 720 with duration 1440 gives 0.5, and breakpoint 0 gives 0.
 */
private fun calculateProgress(
    model: ContinueWatchAnimeUiModel,
    duration: Int,
): Float {
    val breakpoint = if (model.meta.breakpoint == -1) {
        duration
    } else {
        model.meta.breakpoint
    }
    return breakpoint / duration.toFloat()
}

/**
 * Chooses the label by breakpoint. -1 gives the finished string, 0 gives an empty label, and any
 * other value shows the remaining time or the finished string.
 */
private fun buildRemainTimeString(
    context: Context,
    duration: Int,
    breakpoint: Int,
): String =
    when (breakpoint) {
        -1 -> context.getString(R.string.info_history_end)
        0 -> ""
        else -> {
            // Example: duration 1440 and breakpoint 720 leave 720, shown as 12 after integer
            // division by 60. A remainder of 59 would show as 0.
            val remain = duration - breakpoint
            if (remain > 0) {
                context.getString(R.string.continue_watch_remaining_time, remain / 60)
            } else {
                context.getString(R.string.info_history_end)
            }
        }
    }

@Preview
@Composable
fun ContinueWatchCardPreview() {
    // The preview meta sets only videoSn and episode. Every other meta field keeps whatever
    // default ContinueWatchAnimeMeta declares, which decides whether the next-episode button and
    // the time label appear.
    ContinueWatchCard(
        model = ContinueWatchAnimeUiModel(
            title = "SPY×FAMILY間諜家家酒",
            imageUrl = "https://images.example/B/2KU/40/8ea96ec814e5b224685f0a1f731jh2t5.JPG",
            meta = ContinueWatchAnimeMeta(
                videoSn = 388523,
                episode = "第20集",
            ),
        ),
        onClick = {},
        onNextEpisode = {},
        onDelete = {},
    )
}
