/*
 * Sizes a poster card at 132 by 192 dp and styles its image, info and title text. The shape, image
 * scaling, text colors and overflow all come from CardStyleDefault.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object PosterCardStyle {
    val height = 192.dp
    val shape = CardStyleDefault.shape
    val width = 132.dp

    object Image {
        const val aspectRatio = 0.5625f

        val scaleType = CardStyleDefault.Image.contentScale
    }

    object Info {
        const val maxLine = 1

        val color: Color
            @Composable get() = CardStyleDefault.Info.color

        val overflow = CardStyleDefault.Info.overflow

        val size = 12.sp
    }

    /**
     * Like the info line, the title is limited to one line and cut off by the shared title
     * overflow mode.
     */
    object Title {
        val maxLine = 1

        val color: Color
            @Composable get() = CardStyleDefault.Title.color

        val overflow = CardStyleDefault.Title.overflow

        val size = 13.sp
    }
}
