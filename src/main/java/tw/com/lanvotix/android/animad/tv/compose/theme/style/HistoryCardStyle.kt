/*
 * Collects the colors, sizes, scales and timings for history cards, reusing the shared app card
 * shape and grouping the info line, progress bar, title and long-press border settings in nested
 * objects. The focus-aware helpers take a Boolean and return NightRider when it is true, which
 * contrasts with the Gainsboro focused container.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tw.com.lanvotix.android.animad.tv.constant.Color
import androidx.tv.material3.Border

object HistoryCardStyle {
    val HistoryCardShape = AppCardStyle.AppCardShape
    val HistoryCardFocusedBorder = Border.None
    val HistoryCardContainerColor = Color.MidnightMoss
    val HistoryCardFocusedContainerColor = Color.Gainsboro

    const val HistoryCardImageAspectRatio = 0.72f
    /**
     * Focused cards grow by 4%, half the 8% used by IconCardStyle.
     */
    const val HistoryCardFocusedScale = 1.04f

    object Info {
        val infoHeight = 16.dp

        fun color(focused: Boolean) = when (focused) {
            true -> Color.NightRider
            else -> Color.CardInfoTextColor
        }

        fun style() = TextStyle(lineHeight = 16.sp)
    }

    object Progress {
        val trackColor = Color.MatterHorn
        val indicatorColor = Color.DeepSkyBlue

        fun textColor(focused: Boolean) = when (focused) {
            true -> Color.NightRider
            else -> Color.CardInfoTextColor
        }
    }

    object Title {
        fun color(focused: Boolean) = when (focused) {
            true -> Color.NightRider
            else -> Color.White
        }

        fun style(focused: Boolean) = TextStyle(fontWeight = FontWeight.Bold)
    }

    object LongPress {
        val borderWidth = 3.dp
        val borderColor = Color.IrisBlue
        val cornerRadius = 8.dp

        /**
         * Both durations are in milliseconds, so the animation runs about six and a half times as
         * long as the reset.
         */
        const val animationDurationMs = 1_000
        const val resetDurationMs = 150
    }
}
