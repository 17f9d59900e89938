/*
 * Reuses the shared list padding and color so history lists match other lists.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object HistoryListStyle {
    val itemPadding = ListStyleDefault.itemPadding

    val color: Color
        @Composable get() = ListStyleDefault.color
}
