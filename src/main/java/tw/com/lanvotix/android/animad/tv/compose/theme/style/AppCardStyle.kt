/*
 * Base card settings that AnimeCardStyle, AnimeInfoCardStyle and BangumiScheduleCardStyle reuse,
 * covering two focus scales, an 8.dp shape, a white 2.dp focus border, image ratios and the title
 * style.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import tw.com.lanvotix.android.animad.tv.constant.Color

import androidx.tv.material3.Border

object AppCardStyle {
    const val AppCardFocusedScale = 1.08f

    const val AppCardFocusedScaleSmall = 1.04f

    val AppCardShape = RoundedCornerShape(8.dp)

    /**
     * Its 8.dp shape is a separate instance equal to AppCardShape, so changing the card radius
     * means editing both.
     */
    val AppCardFocusedBorder =
        Border(
            border = BorderStroke(
                width = 2.dp,
                color = Color.White
            ),
            shape = RoundedCornerShape(8.dp)
        )

    object AspectRatio {
        const val HorizontalImageAspectRatio = 16f / 9f

        const val HorizontalCompactImageAspectRatio = 8f / 5.5f

        // A ratio of 0.75 makes tall cards, while the horizontal ratios above are about 1.78 and
        // 1.45.
        const val VerticalImageAspectRatio = 3f / 4f
    }

    object Title {
        val titleHeight = 20.dp

        /**
         * Only the weight follows focus, so the line height stays fixed and the title does not
         * jump when focus moves. A 20.sp line equals titleHeight at font scale 1.0 and exceeds it
         * at larger scales.
         */
        fun style(focused: Boolean) = TextStyle(
            fontWeight = if (focused) FontWeight.Bold else FontWeight.Normal,
            lineHeight = 20.sp
        )
    }
}
