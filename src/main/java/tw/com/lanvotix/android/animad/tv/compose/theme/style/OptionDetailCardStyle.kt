/*
 * Wraps TV Material3 CardDefaults into border, color, scale and shape values for option detail
 * cards, and adds padding, label and indicator settings in nested objects. Each color helper takes
 * focus flags as arguments rather than reading them, so callers decide what counts as focused.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tw.com.lanvotix.android.animad.tv.constant.Color
import androidx.tv.material3.Border
import androidx.tv.material3.CardDefaults

object OptionDetailCardStyle {

    @Composable
    fun border() = CardDefaults.border(focusedBorder = Border.None)

    /**
     * The focused argument sets every slot, including the unfocused ones. When it is true, all
     * four slots use IrisBlue containers and White content. When it is false, they use
     * MidnightMoss or Gainsboro containers with Ghost or NightRider content.
     */
    @Composable
    fun colors(focused: Boolean) = CardDefaults.colors(
        containerColor = if (focused) {
            Color.IrisBlue.copy(.4f)
        } else {
            Color.MidnightMoss
        },
        contentColor = if (focused) {
            Color.White
        } else {
            Color.Ghost
        },
        focusedContainerColor = if (focused) {
            Color.IrisBlue
        } else {
            Color.Gainsboro
        },
        focusedContentColor = if (focused) {
            Color.White
        } else {
            Color.NightRider
        }
    )

    /**
     * Grows a focused card by 4%, the same as HistoryCardStyle.
     */
    @Composable
    fun scale() = CardDefaults.scale(focusedScale = 1.04f)

    @Composable
    fun shape() = CardDefaults.shape(RoundedCornerShape(8.dp))

    object Content {
        val horizontalPadding = 20.dp
        val verticalPadding = 14.dp
    }

    object Label {
        val fontSize = 16.sp
        val fontWeight = FontWeight.Medium

        fun color(focused: Boolean) = if (focused) Color.Black else Color.White
    }

    object Indicator {
        /**
         * Uses the same precedence as NavigationItemStyle.contentColor: NightRider only when
         * focused without selection, White whenever selected, and Ghost when neither flag is set.
         */
        fun color(
            focused: Boolean,
            selected: Boolean
        ) = if (focused && selected) {
            Color.White
        } else if (focused) {
            Color.NightRider
        } else if (selected) {
            Color.White
        } else {
            Color.Ghost
        }
    }
}
