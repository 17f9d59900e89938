/*
 * One padding value for app screens, 24.dp on all four sides.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

object AppScreenStyle {
    val AppScreenPadding = PaddingValues(
        all = 24.dp
    )
}
