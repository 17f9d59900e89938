/*
 * Sizes, colors and fade timings for the bubble toast, with the triangle, padding and width limits
 * in dp.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import tw.com.lanvotix.android.animad.tv.constant.Color

object BubbleToastStyle {
    val CornerRadius = 12.dp

    val TriangleBase = 12.dp

    val BackgroundColor = Color.Arsenic

    val TextColor = Color.White

    val TextSize = 12.sp

    val HorizontalPadding = 16.dp

    val VerticalPadding = 8.dp

    val IconSpacing = 8.dp

    val MinWidth = 80.dp

    /**
     * The bubble's width stays between 80.dp and 360.dp.
     */
    val MaxWidth = 360.dp

    // animations
    const val FadeInDurationMs = 250
    /**
     * Both durations are in milliseconds, and fading out takes 50 ms longer than fading in.
     */
    const val FadeOutDurationMs = 300
}
