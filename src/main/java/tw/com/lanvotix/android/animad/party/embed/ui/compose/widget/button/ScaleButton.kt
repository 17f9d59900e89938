/*
 * Draws a scale toggle icon button. The caller owns the scaled state and passes it in as isScaled;
 * the button only picks the matching icon and forwards taps to onClick, so the caller must flip
 * its own state.
 */
package tw.com.lanvotix.android.animad.party.embed.ui.compose.widget.button

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import tw.com.lanvotix.android.animad.R

@Composable
fun ScaleButton(
    isScaled: Boolean,
    modifier: Modifier = Modifier,
    contentDescription: String = "",
    tint: Color = Color.White,
    onClick: () -> Unit = {}
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
    ) {
        // True shows the scale-down icon and false shows scale-up, so the icon offers the action
        // opposite to the current state.
        val painter = if (isScaled) painterResource(id = R.drawable.ic_scale_down_24)
        else painterResource(id = R.drawable.ic_scale_up_24)

        // fillMaxSize lets the icon fill the space the IconButton gives its content.
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
            tint = tint
        )
    }
}

@Preview
@Composable
private fun ScaleButtonDefaultPreview() {
    ScaleButton(
        isScaled = false
    )
}

@Preview
@Composable
private fun ScaleButtonScaledPreview() {
    ScaleButton(
        isScaled = true
    )
}
