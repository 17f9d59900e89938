/*
 * Shared action button look: a color read from a resource, content scaled inside the bounds, and a
 * fixed 44 dp size.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import tw.com.lanvotix.android.animad.R

object ActionButtonStyleDefault {

    /**
     * Composable getter, so it can be read only inside composition and looks up the resource on
     * each access.
     */
    val color: Color
        @Composable
        get() = colorResource(R.color.action_button_color)

    val contentScale = ContentScale.Inside

    val size = 44.dp

}
