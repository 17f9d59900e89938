/*
 * Gives the playback detail screen 48 dp of padding on all four sides.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

object PlaybackDetailScreenStyle {
    val ScreenPadding = PaddingValues(48.dp)
}
