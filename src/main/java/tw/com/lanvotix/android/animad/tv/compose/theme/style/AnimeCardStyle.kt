/*
 * Image ratios, focus scale and text sizes for anime cards. The shape, focused border and title
 * come from AppCardStyle, so editing those there changes both card kinds.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object AnimeCardStyle {
    const val AnimeCardFocusedScale = 1.08f

    val AnimeCardShape = AppCardStyle.AppCardShape

    val AnimeCardFocusedBorder = AppCardStyle.AppCardFocusedBorder

    object AspectRatio {
        const val AnimeCardHorizontalImageAspectRatio = 16f / 9f

        /**
         * About 1.45 wide per unit of height, shorter than 16:9 (about 1.78).
         */
        const val AnimeCardHorizontalCompactImageAspectRatio = 8f / 5.5f

        /**
         * About 0.72 width per height, slightly narrower than AppCardStyle's 3:4 (0.75).
         */
        const val AnimeCardVerticalImageAspectRatio = 124f / 172f
    }

    object Info {
        val infoHeight = 16.dp

        fun style() = TextStyle(
            lineHeight = 16.sp
        )
    }

    object Title {
        val titleHeight: Dp
            get() = AppCardStyle.Title.titleHeight

        fun style(focused: Boolean) =
            AppCardStyle.Title.style(focused)
    }
}
