/*
 * Previews the tag button in its selected and unselected states, each with an empty click handler.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun selectedContent() {
    TvTagButton(
        "Selected",
        selected = true,
        onClick = {},
    )
}

@Preview
@Composable
private fun unselectedContent() {
    TvTagButton(
        "Unselected",
        selected = false,
        onClick = {},
    )
}
