/*
 * Holds the shape, height, text style and state-dependent colors shared by action buttons. colors
 * chooses each of the four ButtonDefaults colors from enabled: IrisBlue containers with White
 * content when enabled, and Arsenic or Gainsboro containers with Ghost or NightRider content when
 * disabled.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import tw.com.lanvotix.android.animad.tv.constant.Color

import androidx.tv.material3.ButtonColors
import androidx.tv.material3.ButtonDefaults

object ActionButtonStyle {
    val ActionButtonShape = RoundedCornerShape(12.dp)

    val ActionButtonHeight = 44.dp

    @Composable
    fun colors(enabled: Boolean): ButtonColors {
        return ButtonDefaults.colors(
            containerColor = if (enabled) {
                // At 0.6 alpha the resting container is lighter than the opaque IrisBlue used on
                // focus.
                Color.IrisBlue.copy(alpha = 0.6f)
            } else {
                Color.Arsenic
            },
            contentColor = if (enabled) {
                Color.White
            } else {
                Color.Ghost
            },
            focusedContainerColor = if (enabled) {
                Color.IrisBlue
            } else {
                Color.Gainsboro
            },
            focusedContentColor = if (enabled) {
                Color.White
            } else {
                Color.NightRider
            }
        )
    }

    object Text {
        val style = TextStyle(
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}
