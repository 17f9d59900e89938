/*
 * Style for a 150 dp wide article card with a square image and a title of up to three lines.
 * Shape, image scaling, title color, overflow and size all come from CardStyleDefault.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

object ArticleCardStyle {

    val shape: RoundedCornerShape = CardStyleDefault.shape

    val width = 150.dp

    object Image {

        const val aspectRatio = 1f

        val scaleType: ContentScale = CardStyleDefault.Image.contentScale
    }

    object Title {

        val color: Color
            @Composable
            get() = CardStyleDefault.Title.color

        /**
         * Overrides the default single-line title with three lines; longer titles are cut with the
         * default overflow.
         */
        const val maxLine = 3

        val overflow = CardStyleDefault.Title.overflow

        val size = CardStyleDefault.Title.size
    }

}
