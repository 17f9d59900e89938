/*
 * Shape, elevation and padding for small tags on anime cards: 4.dp rounded corners, no elevation,
 * and 4.dp by 2.dp inner padding.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object AnimeCardTagStyle {
    val TagCornerShape =
        RoundedCornerShape(
            4.dp
        )

    val TagElevation =
        0.dp

    val TagContentPadding =
        PaddingValues(
            horizontal = 4.dp,
            vertical = 2.dp
        )
}
