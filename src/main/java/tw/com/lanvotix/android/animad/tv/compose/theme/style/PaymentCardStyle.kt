/*
 * Holds the corner shapes for a payment card and its purchase button.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object PaymentCardStyle {
    val PaymentCardShape = RoundedCornerShape(
        size = 12.dp,
    )

    /**
     * The top corners stay square, and the bottom radius equals the card's 12 dp.
     */
    val PurchaseButtonShape = RoundedCornerShape(
        bottomStart = 12.dp,
        bottomEnd = 12.dp,
    )
}
