/*
 * Mirrors the shared list padding and color, matching the history list style.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object MyAnimeListStyle {
    val itemPadding = ListStyleDefault.itemPadding

    val color: Color
        @Composable get() = ListStyleDefault.color
}
