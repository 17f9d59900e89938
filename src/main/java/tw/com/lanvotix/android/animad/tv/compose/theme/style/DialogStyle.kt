/*
 * Corner shape for alert dialogs: 16.dp rounding, matching AnimeInfoCardShape.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object DialogStyle {
    val AlertDialogCornerShape =
        RoundedCornerShape(16.dp)
}
