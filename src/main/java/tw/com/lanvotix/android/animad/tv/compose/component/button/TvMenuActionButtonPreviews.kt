/*
 * Previews the menu action button in four combinations: selected and unselected, each with and
 * without a star icon. Unlike the action button, the icon here is passed as a vector value.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.button

import androidx.compose.material.icons.Icons
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.material.icons.rounded.Star
import androidx.compose.runtime.Composable

/**
 * These functions are private to the file, so their names can repeat the tag button preview names
 * in the same package without clashing.
 */
@Preview
@Composable
private fun selectedContent() {
    TvMenuActionButton(
        "Selected",
        selected = true,
        onClick = {},
    )
}

@Preview
@Composable
private fun unselectedContent() {
    TvMenuActionButton(
        "Unselected",
        selected = false,
        onClick = {},
    )
}

@Preview
@Composable
private fun withIconContent() {
    TvMenuActionButton(
        "With Icon",
        selected = false,
        onClick = {},
        icon = Icons.Rounded.Star,
    )
}

@Preview
@Composable
private fun withIconSelectedContent() {
    TvMenuActionButton(
        "With Icon Selected",
        selected = true,
        onClick = {},
        icon = Icons.Rounded.Star,
    )
}
