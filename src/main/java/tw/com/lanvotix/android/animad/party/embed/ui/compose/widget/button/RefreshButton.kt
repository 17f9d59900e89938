/*
 * Draws a refresh icon button, white by default, that passes every tap to the caller's onClick;
 * the default no-op onClick leaves the button doing nothing when no handler is given.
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
fun RefreshButton(
    modifier: Modifier = Modifier,
    contentDescription: String = "",
    tint: Color = Color.White,
    onClick: () -> Unit = {}
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
    ) {
        // The icon fills the button's content area rather than drawing at the icon's default size.
        Icon(
            painter = painterResource(R.drawable.ic_refresh_24),
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
            tint = tint
        )
    }
}

@Preview
@Composable
private fun RefreshButtonPreview() {
    // Every default applies here, so the icon is white with an empty description and the tap does
    // nothing.
    RefreshButton()
}
