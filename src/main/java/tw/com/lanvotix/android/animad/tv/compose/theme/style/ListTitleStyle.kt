/*
 * Holds one shared text style, white bold 20sp type, with the white taken from the app's own Color
 * constants.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import tw.com.lanvotix.android.animad.tv.constant.Color

/**
 * Title above each row of cards.
 */
object ListTitleStyle {
    val style = TextStyle(color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
}
