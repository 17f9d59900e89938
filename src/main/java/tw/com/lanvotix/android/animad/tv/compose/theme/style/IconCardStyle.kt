/*
 * Gives icon cards the shared card shape, no focus border and 8% growth on focus.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.tv.material3.Border

object IconCardStyle {
    val IconCardShape = AppCardStyle.AppCardShape
    val IconCardFocusedBorder = Border.None

    const val IconCardFocusedScale = 1.08f
}
