/*
 * Supplies the indicator and track colors for a history progress bar from color resources,
 * readable only inside composition.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import tw.com.lanvotix.android.animad.R

object HistoryProgressStyle {
    val indicatorColor: Color
        @Composable get() = colorResource(R.color.history_progress_indicator_color)

    val trackColor: Color
        @Composable get() = colorResource(R.color.history_progress_track_color)
}
