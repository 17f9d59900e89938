/*
 * Draws an expand arrow that flips between pointing down and up each time it is tapped, by
 * rotating the icon of an ActionButton. The button keeps its own expanded flag, toggles it on
 * every click, and then calls the caller's onClick. An animated angle follows that flag, and the
 * graphics layer turns the image by that angle.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.button

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.ui.compose.component.widget.ActionButton
import tw.com.lanvotix.android.animad.ui.theme.style.ActionButtonStyleDefault

@Composable
fun ExpandButton(
    state: State<Boolean>,
    onClick: () -> Unit,
    color: Color = ActionButtonStyleDefault.color,
    modifier: Modifier = Modifier
) {
    // Seeded from state only on the first composition, because remember has no key; later changes
    // to state do not reach this flag, so it can drift from the caller's value.
    val expanded = remember { mutableStateOf(state.value) }

    // The angle moves smoothly toward 180 when expanded and back toward 0 when collapsed, rather
    // than jumping.
    val rotation = animateFloatAsState(
        targetValue = if (expanded.value) 180f else 0f
    )

    ActionButton(
        vector = ImageVector.vectorResource(R.drawable.ic_round_expand_more_36),
        contentDescription = "expand_button",
        onClick = {
            expanded.value = !expanded.value
            onClick()
        },
        filter = ColorFilter.tint(color),
        modifier = modifier,
        imageModifier = Modifier
            .fillMaxSize()
            .graphicsLayer {
                // Rotate one way while expanding and the other way while collapsing
                rotationZ = if (expanded.value) {
                    // Expanding animates the angle from 0 to 180. Collapsing negates it, so the
                    // value runs from -180 to 0, and a midway value of 90 shows as -90.
                    rotation.value
                } else {
                    -rotation.value
                }
            }
    )
}

@Preview
@Composable
private fun ExpandButtonPreview() {
    // The preview starts collapsed, so the arrow shows unrotated.
    val state = remember { mutableStateOf(false) }
    ExpandButton(state = state, onClick = {})
}
