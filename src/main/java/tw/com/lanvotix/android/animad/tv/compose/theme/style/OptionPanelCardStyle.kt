/*
 * Supplies the look of a TV Material card in an option panel: colors, shape, border and scale
 * built through CardDefaults, plus plain padding, icon and label values for its content. The
 * Composable functions must run inside composition, while the nested objects can be read anywhere.
 * Icon and label colors take both focused and selected, so callers must track and pass both
 * states.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import tw.com.lanvotix.android.animad.tv.constant.Color

import androidx.tv.material3.Border
import androidx.tv.material3.CardDefaults

object OptionPanelCardStyle {
    /**
     * Each color is chosen from the focused argument alone, focusedContentColor included.
     */
    @Composable
    fun colors(focused: Boolean) = CardDefaults.colors(
        containerColor = if (focused) Color.IrisBlue.copy(alpha = 0.40f) else Color.MidnightMoss,
        contentColor = if (focused) Color.White else Color.Ghost,
        focusedContainerColor = if (focused) Color.IrisBlue else Color.Gainsboro,
        focusedContentColor = if (focused) Color.White else Color.NightRider,
    )

    /**
     * Only the base shape is given, so the card's other shape states fall back to it and keep 8 dp
     * corners.
     */
    @Composable
    fun shape() = CardDefaults.shape(
        shape = RoundedCornerShape(size = 8.dp),
    )

    @Composable
    fun border() = CardDefaults.border(
        border = Border.None,
    )

    /**
     * The base scale is 1.04, so a 200 dp wide card draws about 208 dp wide.
     */
    @Composable
    fun scale() = CardDefaults.scale(
        scale = 1.04f,
    )

    object Content {
        val horizontalPadding = 20.dp
        val verticalPadding = 16.dp
    }

    object Icon {
        val size = 28.dp
        val spacerWidth = 16.dp

        /**
         * A selected icon is White whether or not it is focused; focus changes the color only for
         * an unselected icon.
         */
        fun color(focused: Boolean, selected: Boolean) = when {
            focused && selected -> Color.White
            focused -> Color.NightRider
            selected -> Color.White
            else -> Color.Ghost
        }
    }

    object Label {
        val fontSize = 16.sp
        val fontWeight = FontWeight.Medium

        /**
         * Focus takes priority over selection here, so a focused, selected label is Black while
         * its icon stays White.
         */
        fun color(focused: Boolean, selected: Boolean) = when {
            focused -> Color.Black
            selected -> Color.White
            else -> Color.Lavender60
        }
    }
}
