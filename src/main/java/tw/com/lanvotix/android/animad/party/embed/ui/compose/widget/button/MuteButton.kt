/*
 * Draws a speaker icon in a Material 3 icon button, choosing the image from the isMuting flag
 * passed in. The button keeps no state of its own, so the caller must flip isMuting in onClick and
 * recompose for the icon to change. Two previews show each state.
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
fun MuteButton(
    isMuting: Boolean,
    modifier: Modifier = Modifier,
    contentDescription: String = "",
    tint: Color = Color.White,
    onClick: () -> Unit = {}
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
    ) {
        Icon(
            painter = when (isMuting) {
                true -> painterResource(id = R.drawable.ic_volume_off_24)
                false -> painterResource(id = R.drawable.ic_volume_up_24)
            },
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
            tint = tint
        )
    }
}

/**
 * This preview and the next each render one icon state.
 */
@Preview
@Composable
private fun MuteButtonDefaultPreview() {
    MuteButton(isMuting = false)
}

@Preview
@Composable
private fun MuteButtonMutedPreview() {
    MuteButton(isMuting = true)
}
