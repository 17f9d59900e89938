/*
 * Shows a skip-next icon button by passing it to ActionButton. The given color tints the vector;
 * it defaults to ActionButtonStyleDefault.color. The click handler and modifier are passed through
 * unchanged.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.ui.compose.component.widget.ActionButton
import tw.com.lanvotix.android.animad.ui.theme.style.ActionButtonStyleDefault

@Composable
fun PlayNextButton(
    onClick: () -> Unit,
    color: Color = ActionButtonStyleDefault.color,
    modifier: Modifier = Modifier
) {
    // ColorFilter.tint uses SrcIn blending by default, so color replaces the vector's own fill
    // while its alpha shape is kept.
    ActionButton(
        vector = ImageVector.vectorResource(id = R.drawable.ic_round_skip_next_36),
        contentDescription = "play_next_button",
        onClick = onClick,
        filter = ColorFilter.tint(color),
        modifier = modifier
    )
}

@Preview
@Composable
private fun PlayNextButtonPreview() {
    PlayNextButton(
        onClick = {}
    )
}
