/*
 * Shows a play-arrow ActionButton tinted with the given colour and passes onClick straight
 * through. Unlike the expand button, it keeps no state and applies no rotation.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.ui.compose.component.widget.ActionButton
import tw.com.lanvotix.android.animad.ui.theme.style.ActionButtonStyleDefault

@Composable
fun PlayButton(
    onClick: () -> Unit,
    color: Color = ActionButtonStyleDefault.color,
    modifier: Modifier = Modifier
) {
    // The contentDescription is the fixed string "play_button", passed through as is.
    ActionButton(
        vector = ImageVector.vectorResource(R.drawable.ic_round_play_arrow_32),
        contentDescription = "play_button",
        onClick = onClick,
        filter = ColorFilter.tint(color),
        modifier = modifier
    )
}

@Preview
@Composable
private fun PlayButtonPreview() {
    // Previews with the default style colour and a no-op click.
    PlayButton(onClick = {})
}
