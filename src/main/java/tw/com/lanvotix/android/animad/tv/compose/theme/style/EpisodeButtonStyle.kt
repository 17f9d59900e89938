/*
 * Holds the shape, height, zero content padding, text size and state-dependent colors for episode
 * buttons, built on the TV Material3 ButtonDefaults so each value can be passed straight into a
 * button.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeState
import androidx.tv.material3.ButtonDefaults

object EpisodeButtonStyle {
    val EpisodeButtonShape = RoundedCornerShape(10.dp)
    val EpisodeButtonHeight = 40.dp
    val EpisodeButtonContentPadding = PaddingValues(0.dp)

    @Composable
    fun colors(state: EpisodeState) = ButtonDefaults.colors(
        containerColor = when (state) {
            is EpisodeState.Current -> Color.IrisBlue.copy(alpha = .4f)
            else -> Color.Arsenic
        },
        contentColor = when (state) {
            is EpisodeState.Current -> Color.White
            else -> Color.Ghost
        },
        focusedContainerColor = when (state) {
            is EpisodeState.Current -> Color.IrisBlue
            else -> Color.Gainsboro
        },
        focusedContentColor = when (state) {
            is EpisodeState.Current -> Color.White
            else -> Color.NightRider
        }
    )

    object Text {
        val style = TextStyle(fontSize = 15.sp)
    }
}
