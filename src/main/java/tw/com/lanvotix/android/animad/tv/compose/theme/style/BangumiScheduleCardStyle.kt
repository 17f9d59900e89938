/*
 * Focus scale, shape and border for schedule cards, with the title style taken from AppCardStyle.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

import tw.com.lanvotix.android.animad.tv.constant.Color

import androidx.tv.material3.Border

object BangumiScheduleCardStyle {
    const val BangumiScheduleCardFocusedScale = 1.04f

    /**
     * The card corners are square, while the focused border below rounds to 8.dp, so the outline
     * and card edges part at the corners.
     */
    val BangumiScheduleCardShape = RoundedCornerShape(0.dp)

    /**
     * At 4.dp wide it is twice as thick as the other card borders.
     */
    val BangumiScheduleCardFocusedBorder =
        Border(
            border = BorderStroke(
                width = 4.dp,
                color = Color.White
            ),
            shape = RoundedCornerShape(8.dp)
        )

    object Title {
        fun style(focused: Boolean) =
            AppCardStyle.Title.style(focused)
    }
}
