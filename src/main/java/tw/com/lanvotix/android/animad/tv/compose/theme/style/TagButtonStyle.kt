/*
 * Styles a tag button like the sort button: ButtonDefaults colors chosen by a focused flag, an
 * unset height, 12 dp corners and 14 sp text.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import tw.com.lanvotix.android.animad.tv.constant.Color

import androidx.tv.material3.ButtonDefaults

object TagButtonStyle {
    /**
     * Differs from SortButtonStyle.colors only in contentColor, which stays White whatever focused
     * is, while every other slot still switches on focused.
     */
    @Composable
    fun colors(focused: Boolean) = ButtonDefaults.colors(
        containerColor = if (focused) Color.IrisBlue.copy(alpha = 0.40f) else Color.MidnightMoss,
        contentColor = Color.White,
        focusedContainerColor = if (focused) Color.IrisBlue else Color.Gainsboro,
        focusedContentColor = if (focused) Color.White else Color.NightRider,
    )

    /**
     * Unspecified, so a height modifier adds no constraint and the content sets the height.
     */
    val TagButtonHeight = Dp.Unspecified
    val TagButtonShape = RoundedCornerShape(12.dp)

    object Text {
        val style = TextStyle(
            fontSize = 14.sp,
        )
    }
}
