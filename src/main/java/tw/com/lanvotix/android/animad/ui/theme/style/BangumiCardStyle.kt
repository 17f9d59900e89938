/*
 * Style for a card with a cropped 16:9 image, a one-line title and one-line info text. Shape, text
 * colors and text sizes come from CardStyleDefault.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

object BangumiCardStyle {

    val shape: RoundedCornerShape = CardStyleDefault.shape

    object Image {

        /**
         * 16f / 9f is about 1.78, so an image 320 dp wide is 180 dp tall.
         */
        const val aspectRatio = 16f / 9f

        /**
         * Crop fills the 16:9 box and trims whatever part of the image does not match that ratio.
         */
        val scaleType: ContentScale = ContentScale.Crop
    }

    object Info {

        val color: Color
            @Composable
            get() = CardStyleDefault.Info.color

        val maxLine = 1

        val overflow = CardStyleDefault.Title.overflow

        val size = CardStyleDefault.Info.size
    }

    object Title {

        val color: Color
            @Composable
            get() = CardStyleDefault.Title.color

        const val maxLine = 1

        val overflow = CardStyleDefault.Title.overflow

        val size = CardStyleDefault.Title.size
    }
}
