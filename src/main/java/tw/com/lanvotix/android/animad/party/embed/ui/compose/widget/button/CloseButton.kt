/*
 * Draws a close icon inside a Material 3 icon button and passes taps straight to the caller's
 * handler; a preview shows it with all defaults.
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
fun CloseButton(
    modifier: Modifier = Modifier,
    contentDescription: String = "",
    tint: Color = Color.White,
    onClick: () -> Unit = {}
) {
    // With the default onClick the button still reacts to taps but does nothing.
    IconButton(
        onClick = onClick,
        modifier = modifier
    ) {
        // The icon fills the button, so its drawn size follows whatever size the modifier gives
        // the button.
        Icon(
            painter = painterResource(id = R.drawable.ic_close_button_24),
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
            tint = tint
        )
    }
}

@Preview
@Composable
private fun CloseButtonPreview() {
    // Renders a white close icon with a no-op click handler.
    CloseButton()
}
