/*
 * Provides two close-style buttons that both delegate to ActionButton with a vector drawable and
 * the same content description. They differ in icon, and only DeleteButton applies a tint, which
 * defaults to the style's color.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.ui.compose.component.widget.ActionButton
import tw.com.lanvotix.android.animad.ui.theme.style.ActionButtonStyleDefault

/**
 * Passes no color filter, unlike DeleteButton below.
 */
@Composable
fun CircleDeleteButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
): Unit = ActionButton(
    vector = ImageVector.vectorResource(R.drawable.ic_close_button_22),
    contentDescription = "delete_button",
    onClick = onClick,
    modifier = modifier,
)

/**
 * Renders the button in both light and dark themes with a click handler that does nothing.
 */
@PreviewLightDark
@Composable
private fun CircleDeleteButtonPreview() {
    CircleDeleteButton(onClick = {})
}

/**
 * The color is turned into a tint filter, so the whole icon takes that single color; the default
 * comes from ActionButtonStyleDefault.
 */
@Composable
fun DeleteButton(
    onClick: () -> Unit,
    color: Color = ActionButtonStyleDefault.color,
    modifier: Modifier = Modifier,
): Unit = ActionButton(
    vector = ImageVector.vectorResource(R.drawable.ic_round_close_24),
    contentDescription = "delete_button",
    onClick = onClick,
    filter = ColorFilter.tint(color),
    modifier = modifier,
)

@PreviewLightDark
@Composable
private fun DeleteButtonPreview() {
    DeleteButton(onClick = {})
}
