/*
 * Holds the default text size, corner shape, text colour and shadow for tags; the colour and
 * shadow read colour resources, so they are @Composable getters evaluated on each access.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import tw.com.lanvotix.android.animad.R

object TagStyleDefault {
    val size = 10.sp
    val shape = RoundedCornerShape(4.dp)

    val color: Color
        @Composable
        get() = colorResource(R.color.default_text_color_dark_background)

    /**
     * Each read builds a new Shadow with a 2 dp blur radius in the favourite-button shadow colour.
     */
    val shadow: Shadow
        @Composable
        get() = Shadow(radius = 2.dp, color = colorResource(R.color.favourite_button_shadow_color))
}
