/*
 * Styles a sort button through TV Material ButtonDefaults, with colors picked by a focused flag,
 * an unset height, 12 dp corners and 14 sp text. Only colors is Composable and needs composition;
 * the other members are constants.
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

object SortButtonStyle {
    /**
     * Same palette as OptionPanelCardStyle.colors. The focused argument picks every slot,
     * focusedContentColor included.
     */
    @Composable
    fun colors(focused: Boolean) = ButtonDefaults.colors(
        containerColor = if (focused) Color.IrisBlue.copy(alpha = 0.40f) else Color.MidnightMoss,
        contentColor = if (focused) Color.White else Color.Ghost,
        focusedContainerColor = if (focused) Color.IrisBlue else Color.Gainsboro,
        focusedContentColor = if (focused) Color.White else Color.NightRider,
    )

    /**
     * Size modifiers treat Dp.Unspecified as no constraint, so the button takes its height from
     * its content.
     */
    val SortButtonHeight = Dp.Unspecified
    val SortButtonShape = RoundedCornerShape(12.dp)

    object Text {
        val style = TextStyle(
            fontSize = 14.sp,
        )
    }
}
