/*
 * Style for a 248 dp wide continue-watching card with a 16:9 image area. The image has separate
 * background and foreground scale types. The title is one line at 15 sp, and the info text has its
 * own color. Shape, title overflow and info size come from CardStyleDefault.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tw.com.lanvotix.android.animad.R

object ContinueWatchCardStyle {

    val shape = CardStyleDefault.shape

    val width = 248.dp

    object Image {

        val backgroundScaleType = CardStyleDefault.Image.contentScale

        /**
         * Fit shows the whole foreground image inside the box, which can leave empty bands where
         * the cropped background shows through.
         */
        val foregroundScaleType = ContentScale.Fit

        /**
         * If the image spans the 248 dp card width, this gives a height of 139.5 dp.
         */
        const val aspectRatio = 16f / 9f
    }

    object Title {

        val color: Color
            @Composable
            get() = colorResource(R.color.continue_watch_card_title_color)

        const val maxLine = 1

        val overflow = CardStyleDefault.Title.overflow

        val size = 15.sp
    }

    object Info {

        val color: Color
            @Composable
            get() = colorResource(R.color.continue_watch_card_info_text_color)

        val size = CardStyleDefault.Info.size

    }

}
