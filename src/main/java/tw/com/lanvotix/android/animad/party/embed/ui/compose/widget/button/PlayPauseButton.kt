/*
 * Draws an icon button whose glyph switches between play and pause according to a PlayState,
 * passing taps straight to the caller's onClick, which does nothing by default; two previews
 * render each glyph.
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
import tw.com.lanvotix.android.animad.party.model.PlayState

@Composable
fun PlayPauseButton(
    state: PlayState,
    modifier: Modifier = Modifier,
    contentDescription: String = "",
    tint: Color = Color.White,
    onClick: () -> Unit = {}
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
    ) {
        // A paused state offers the play action, any other state offers pause
        val painter = if (state == PlayState.Pause) {
            painterResource(R.drawable.ic_play_48)
        } else {
            painterResource(R.drawable.ic_pause_48)
        }
        // fillMaxSize makes the icon fill the IconButton's content area rather than drawing at the
        // icon's default size.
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
private fun PlayButtonPreview() {
    // A Pause state, so this preview shows the play glyph.
    PlayPauseButton(
        state = PlayState.Pause
    )
}

@Preview
@Composable
private fun PauseButtonPreview() {
    // A Play state, so this preview shows the pause glyph.
    PlayPauseButton(
        state = PlayState.Play
    )
}
