package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import tw.com.lanvotix.android.animad.tv.constant.Color

import unnamed.BorderTokens
import unnamed.CardDefaults2

object OptionPanelCardStyle {
    /**
     * Each color is chosen from the focused argument alone, focusedBorderColor included.
     */
    @Composable
    fun colors(focused: Boolean) = CardDefaults2.colors(
        containerColor = if (focused) Color.irisBlue.copy(alpha = 0.40f) else Color.midnightMoss,
        contentColor = if (focused) Color.white else Color.ghost,
        borderColor = if (focused) Color.irisBlue else Color.gainsboro,
        focusedBorderColor = if (focused) Color.white else Color.nightRider,
    )

    @Composable
    fun shape() = CardDefaults2.shape(
        shape = RoundedCornerShape(size = 8.dp),
    )

    @Composable
    fun border() = CardDefaults2.border(
        defaultBorder = BorderTokens.defaultStroke,
    )

    @Composable
    fun scale() = CardDefaults2.scale(
        scale = 1.04f,
    )

    object Content {
        val horizontalPadding = 20.dp
        val verticalPadding = 16.dp
    }

    object Icon {
        val size = 28.dp
        val spacerWidth = 16.dp

        fun color(focused: Boolean, selected: Boolean) = when {
            // Checked before the plain focused case. Moving it below would turn a focused,
            // selected icon nightRider.
            focused && selected -> Color.white
            focused -> Color.nightRider
            selected -> Color.white
            else -> Color.ghost
        }
    }

    object Label {
        val fontSize = 16.sp
        val fontWeight = FontWeight.Medium

        fun color(focused: Boolean, selected: Boolean) = when {
            // Focus outranks selection here, unlike the icon: a focused, selected label is black
            // while its icon is white.
            focused -> Color.black
            selected -> Color.white
            else -> Color.lavender60
        }
    }
}
