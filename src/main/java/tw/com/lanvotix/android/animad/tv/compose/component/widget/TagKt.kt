/*
 * Renders a focusable TV tag button whose background is Lavender30 while focused and NightRider
 * otherwise. Focus is read from an interaction source that is also handed to zoomOnFocus, so the
 * colour change and the zoom both key off that one source. A chip created with selected = true
 * asks for focus once when it first enters composition, so among several chips the selected one
 * can start focused.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tw.com.lanvotix.android.animad.tv.compose.effect.zoomOnFocus
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.constant.Color
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text as SectionTitleText

@Composable
fun TagChip(
    text: String,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    onClick: () -> Unit = {}
) {
    // The requester is remembered so the instance attached through focusRequester below is the
    // same one the effect later asks for focus; a fresh instance on each recomposition would not
    // be attached.
    val focusRequester by remember { mutableStateOf(FocusRequester()) }
    val interactionSource = remember { MutableInteractionSource() }
    // Reads focus interactions emitted into interactionSource, which is the same object passed to
    // zoomOnFocus below.
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Both contentColor branches give White, so only the container colour changes with focus.
    val colors = ButtonDefaults.colors(
        containerColor = if (isFocused) Color.Lavender30 else Color.NightRider,
        contentColor = if (isFocused) Color.White else Color.White
    )
    Button(
        onClick = onClick,
        modifier = modifier
            .focusRequester(focusRequester)
            .padding(8.dp)
            .zoomOnFocus(
                interactionSource,
                spotShadowColor = androidx.compose.ui.graphics.Color.Transparent
            ),
        shape = ButtonDefaults.shape(RoundedCornerShape(4.dp)),
        colors = colors,
        tonalElevation = 0.dp
    ) {
        Box(contentAlignment = Alignment.Center) {
            SectionTitleText(text = text, fontSize = 18.sp)
        }
    }

    // Take focus on first composition when this chip is the selected one
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs only on entry into composition; flipping selected afterwards
        // does not move focus.
        if (selected) {
            focusRequester.requestFocus()
        }
    }
}

@Preview
@Composable
private fun TagChipPreview() {
    TvAppTheme {
        // Uses the defaults: not selected and a no-op click.
        TagChip(text = "Tag")
    }
}
