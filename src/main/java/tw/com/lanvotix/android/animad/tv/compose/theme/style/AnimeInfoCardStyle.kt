/*
 * Focus scale, shape and border for anime info cards, with the title style taken from
 * AppCardStyle.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import tw.com.lanvotix.android.animad.tv.constant.Color

import androidx.tv.material3.Border

object AnimeInfoCardStyle {
    /**
     * Half the growth of the 1.08 used by ordinary cards.
     */
    const val AnimeInfoCardFocusedScale = 1.04f

    val AnimeInfoCardShape = RoundedCornerShape(16.dp)

    /**
     * Builds a new Border on each read. Its 16.dp corners match AnimeInfoCardShape, whereas
     * AppCardStyle's border is 8.dp.
     */
    val AnimeInfoCardFocusedBorder: Border
        @Composable
        get() = Border(
            border = BorderStroke(
                width = 2.dp,
                color = Color.Edward
            ),
            shape = AnimeInfoCardShape
        )

    object Title {
        fun style(focused: Boolean) =
            AppCardStyle.Title.style(focused)
    }
}
