/*
 * Colors for a progress indicator. The filled part uses the secondary accent resource, and the
 * track behind it uses the white_50 resource.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import tw.com.lanvotix.android.animad.R

object AnimeProgressStyle {

    val indicatorColor: Color
        @Composable
        get() = colorResource(R.color.color_accent_secondary)

    val trackColor: Color
        @Composable
        get() = colorResource(R.color.white_50)

}
