/*
 * Groups the shape, colours, text sizes and line limits for a poster card that also shows a score,
 * reusing CardStyleDefault values wherever this card matches the default card.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import tw.com.lanvotix.android.animad.R

object ScoredPosterCardStyle {
    val shape: RoundedCornerShape = CardStyleDefault.shape
    val backgroundColor: Color @Composable get() = CardStyleDefault.backgroundColor
    val elevation = 2.dp

    object Image {
        /**
         * As a width-to-height ratio, 0.75 makes a poster that is 120 dp wide 160 dp tall.
         */
        const val aspectRatio = 0.75f
        val scaleType: ContentScale = CardStyleDefault.Image.contentScale
    }

    object Info {
        val size = 12.sp
        const val maxLine = 1
        val overflow = CardStyleDefault.Info.overflow
        val color: Color @Composable get() = CardStyleDefault.Info.color
    }

    object Score {
        val size = 12.sp
        const val maxLine = 1
        /**
         * Score reuses the Info overflow rule but takes its own colour from a resource.
         */
        val overflow = CardStyleDefault.Info.overflow
        val color: Color @Composable get() = colorResource(R.color.score_color)
    }

    object Title {
        val size = 13.sp
        val color: Color @Composable get() = CardStyleDefault.Title.color
    }
}
