/*
 * Shows the next-episode label followed by a skip-next icon in one clickable row, with both tinted
 * in the accent colour. Clickable is chained onto the caller's modifier, so tapping either the
 * text or the icon calls onClick.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.button

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import tw.com.lanvotix.android.animad.R

@Composable
fun NextEpisodeButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Start arrangement keeps the text and icon packed at the leading edge, and vertical centring
    // lines the icon up with the text baseline area.
    Row(
        modifier = modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.dialog_button_next_episode),
            modifier = Modifier,
            color = colorResource(R.color.colorAccent)
        )
        // With a null description, accessibility services skip the icon, so the text beside it
        // names the action.
        Icon(
            painter = painterResource(R.drawable.ic_skip_next_white_24),
            contentDescription = null,
            tint = colorResource(R.color.colorAccent)
        )
    }
}

@Preview
@Composable
fun NextEpisodeButtonPreview() {
    // Previews with a no-op click.
    NextEpisodeButton(onClick = {})
}
