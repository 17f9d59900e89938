package tw.com.lanvotix.android.animad.tv.compose.theme.style

import unnamed.CardBorder

object IconCardStyle {
    val IconCardShape = AppCardStyle.appCardShape
    val IconCardFocusedBorder = CardBorder.Default

    /**
     * Twice the 4% growth used by history cards on focus.
     */
    const val IconCardFocusedScale = 1.08f
}
