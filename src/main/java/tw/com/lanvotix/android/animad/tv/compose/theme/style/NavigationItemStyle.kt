/*
 * Supplies the shape, sizes, spacings, text styles and background and content colors for
 * navigation drawer items. backgroundModifier and contentColor depend only on the focus and
 * selection flags passed in, and both check focus before selection.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tw.com.lanvotix.android.animad.tv.constant.Color

object NavigationItemStyle {
    val ItemShape = RoundedCornerShape(12.dp)
    val ItemHeight = 40.dp
    val IconSize = 20.dp
    val ItemHorizontalPadding = 16.dp
    val ItemVerticalPadding = 8.dp
    val IconLabelSpacing = 12.dp

    /**
     * Returns a Modifier to chain. Focus wins over selection, and an item with neither gets the
     * bare Modifier, which draws nothing. With the drawer open, each gradient ends in a fully
     * transparent stop, so the fill fades out across the item; with it closed, the stops are equal
     * and the fill is solid.
     */
    fun backgroundModifier(
        focused: Boolean,
        selected: Boolean,
        drawerOpened: Boolean
    ) = when {
        focused -> {
            val gradientColors = when {
                // Inside the focused branch, focused is already true, so this test reduces to
                // selected: focused and selected gives IrisBlue, and focused alone gives
                // Gainsboro.
                focused && selected -> when (drawerOpened) {
                    true -> listOf(
                        Color.IrisBlue,
                        Color.IrisBlue.copy(.7f),
                        Color.IrisBlue.copy(0f)
                    )
                    else -> listOf(
                        Color.IrisBlue,
                        Color.IrisBlue
                    )
                }
                else -> when (drawerOpened) {
                    true -> listOf(
                        Color.Gainsboro,
                        Color.Gainsboro.copy(.7f),
                        Color.Gainsboro.copy(0f)
                    )
                    else -> listOf(
                        Color.Gainsboro,
                        Color.Gainsboro
                    )
                }
            }

            Modifier
                .background(
                    brush = Brush.horizontalGradient(colors = gradientColors),
                    shape = ItemShape
                )
        }
        selected -> {
            // Selected but unfocused uses IrisBlue at 40% alpha and holds it over the first two of
            // three evenly spaced stops, so the open-drawer fade covers only the second half of
            // the width.
            val gradientColors = when (drawerOpened) {
                true -> listOf(
                    Color.IrisBlue.copy(.4f),
                    Color.IrisBlue.copy(.4f),
                    Color.IrisBlue.copy(0f)
                )
                else -> listOf(
                    Color.IrisBlue.copy(.4f),
                    Color.IrisBlue.copy(.4f)
                )
            }

            Modifier
                .background(
                    brush = Brush.horizontalGradient(colors = gradientColors),
                    shape = ItemShape
                )
        }
        else -> Modifier
    }

    /**
     * A focused item that is not selected gets NightRider against the Gainsboro fill. Focused and
     * selected, or selected alone, gets White on IrisBlue. An item with neither flag gets Ghost.
     */
    fun contentColor(
        focused: Boolean,
        selected: Boolean
    ) = if (focused && selected) {
        Color.White
    } else if (focused) {
        Color.NightRider
    } else if (selected) {
        Color.White
    } else {
        Color.Ghost
    }

    object Text {
        val labelStyle = TextStyle(fontSize = 14.sp)
        val profileLabelMainStyle = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        val profileLabelSubStyle = TextStyle(fontSize = 14.sp)
    }
}
