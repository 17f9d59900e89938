/*
 * Style for a circular channel card 100 dp wide. It uses a radial gradient background between two
 * resource colors and a 1 dp border in a resource color. The image is square and scaled inside its
 * bounds. Info text is one line, with overflow and size borrowed from CardStyleDefault.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import tw.com.lanvotix.android.animad.R

object AniChannelCardStyle {

    /**
     * A new brush is built on each read. With no center or radius given, the gradient centers on
     * whatever area it is drawn in.
     */
    val background: Brush
        @Composable
        get() = Brush.radialGradient(listOf(
            colorResource(R.color.anime_channel_gradient_background_start_color),
            colorResource(R.color.anime_channel_gradient_background_end_color)
        ))

    val border: BorderStroke
        @Composable
        get() = BorderStroke(1.dp, colorResource(R.color.anime_channel_border_color))

    val shape = CircleShape

    val width = 100.dp

    object Image {

        const val aspectRatio = 1f

        val scaleType: ContentScale = ContentScale.Inside
    }

    object Info {

        val color: Color
            @Composable
            get() = colorResource(R.color.anime_channel_text_color)

        /**
         * This is a plain val, unlike the const maxLine values in the other card styles.
         */
        val maxLine = 1

        val overflow = CardStyleDefault.Info.overflow

        val size = CardStyleDefault.Info.size
    }

}
