package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import tw.com.lanvotix.android.animad.tv.constant.Color

import unnamed.ButtonStyleDefaults

object ActionButtonStyle {
    val ActionButtonShape = RoundedCornerShape(12.dp)

    val ActionButtonHeight = 44.dp

    @Composable
    fun colors(enabled: Boolean): ButtonStyleDefaults.ColorScheme {
        return ButtonStyleDefaults.colors(
            containerColor = if (enabled) {
                // The container is the border colour at 60% alpha, so the solid IrisBlue border
                // stands out against it.
                Color.IrisBlue.copy(alpha = 0.6f)
            } else {
                Color.Arsenic
            },
            contentColor = if (enabled) {
                Color.White
            } else {
                Color.Ghost
            },
            borderColor = if (enabled) {
                Color.IrisBlue
            } else {
                Color.Gainsboro
            },
            description = if (enabled) {
                Color.White
            } else {
                Color.NightRider
            }
        )
    }

    object Text {
        /**
         * One fixed size, centred, for both enabled and disabled buttons.
         */
        val style = TextStyle(
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}
