package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import tw.com.lanvotix.android.animad.tv.constant.Color

import unnamed.ButtonDefaults

object SortButtonStyle {
    /**
     * Same palette as OptionPanelCardStyle.colors. The focused argument picks every slot,
     * focusedBorderColor included.
     */
    @Composable
    fun colors(focused: Boolean) = ButtonDefaults.colors(
        containerColor = if (focused) Color.irisBlue.copy(alpha = 0.40f) else Color.midnightMoss,
        contentColor = if (focused) Color.white else Color.ghost,
        borderColor = if (focused) Color.irisBlue else Color.gainsboro,
        focusedBorderColor = if (focused) Color.white else Color.nightRider,
    )

    /**
     * Dp.Unspecified gives no height value, so the size comes from whatever reads it.
     */
    val SortButtonHeight = Dp.Unspecified
    val SortButtonShape = RoundedCornerShape(12.dp)

    object Text {
        val style = TextStyle(
            fontSize = 14.sp,
        )
    }
}
