/*
 * Layout values for the embedded player: a 16:9 aspect ratio (about 1.78), 16 dp rounded corners
 * and an off-screen tolerance pair.
 */
package tw.com.lanvotix.android.animad.party.embed.constant

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object EmbedPlayerStyle {
    const val PlayerAspectRatio = 16f / 9f

    val playerCornerShape = RoundedCornerShape(16.dp)

    // 用來檢查播放器是否在螢幕範圍內的容寬
    val playerOffScreenTolerance = 0.5f to 0.3f
}
