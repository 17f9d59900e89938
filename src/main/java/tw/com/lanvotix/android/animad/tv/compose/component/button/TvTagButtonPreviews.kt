package tw.com.lanvotix.android.animad.tv.compose.component.button

import androidx.compose.runtime.Composable

/**
 * Only the selected and unselected states are previewed here, with no icon variant.
 */
@PreviewTheme
@Composable
private fun selectedContent() {
    TvTagButton(
        "Selected",
        selected = true,
        onClick = {},
    )
}

@PreviewTheme
@Composable
private fun unselectedContent() {
    TvTagButton(
        "Unselected",
        selected = false,
        onClick = {},
    )
}
