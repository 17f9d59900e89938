/*
 * Base list padding and primary color, reused by both the history and anime list styles; the color
 * resolves during composition.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import tw.com.lanvotix.android.animad.R

object ListStyleDefault {
    val itemPadding = 16.dp

    val color: Color
        @Composable get() = colorResource(R.color.app_primary_color)
}
