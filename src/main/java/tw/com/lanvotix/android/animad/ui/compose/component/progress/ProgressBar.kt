/*
 * Draws two styled linear progress bars that share the same settings and differ only in their
 * indicator and track colours. Progress is passed as a lambda, which LinearProgressIndicator reads
 * while drawing, so a changing value can redraw the bar without recomposing the caller. Each bar
 * has a preview fixed at half progress.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.progress

import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import tw.com.lanvotix.android.animad.ui.theme.style.AnimeProgressStyle
import tw.com.lanvotix.android.animad.ui.theme.style.HistoryProgressStyle

/**
 * Passed as gapSize to both bars, so the space between the filled indicator and the track is set
 * to minus 10 dp.
 */
private val progressOverlap = (-10).dp

@Composable
fun AnimeProgressBar(
    progress: () -> Float,
    modifier: Modifier = Modifier,
) {
    LinearProgressIndicator(
        progress = progress,
        modifier = modifier,
        color = AnimeProgressStyle.indicatorColor,
        trackColor = AnimeProgressStyle.trackColor,
        strokeCap = ProgressIndicatorDefaults.LinearStrokeCap,
        gapSize = progressOverlap,
        drawStopIndicator = {},
    )
}

/**
 * Shows the bar at 0.5, with half filled in the indicator colour and half in the track colour.
 */
@Preview
@Composable
fun AnimeProgressBarPreview() {
    AnimeProgressBar(
        progress = { 0.5f },
    )
}

@Composable
fun HistoryProgressBar(
    progress: () -> Float,
    modifier: Modifier = Modifier,
) {
    // Uses the same cap, gap and stop settings as AnimeProgressBar; only the history colours
    // differ.
    LinearProgressIndicator(
        progress = progress,
        modifier = modifier,
        color = HistoryProgressStyle.indicatorColor,
        trackColor = HistoryProgressStyle.trackColor,
        strokeCap = ProgressIndicatorDefaults.LinearStrokeCap,
        gapSize = progressOverlap,
        drawStopIndicator = {},
    )
}

@Preview
@Composable
fun HistoryProgressBarPreview() {
    HistoryProgressBar(
        progress = { 0.5f },
    )
}
