/*
 * Lets the user pinch to scale, pan and twist a composable, with state kept per call site through
 * composed. Gesture deltas fold into three remembered states, and a graphics layer block reads
 * them to draw the content. Each flag gates both the update and the drawing of its part.
 */
package tw.com.lanvotix.android.animad.party.embed.ui.compose.extension.modifier

import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer

fun Modifier.transformable(
    scalable: Boolean = true,
    draggable: Boolean = true,
    rotatable: Boolean = true,
    provideDragBoundary: () -> Rect = { Rect.Zero }
): Modifier = composed {

    // Scale compounds by multiplication: pinches of 1.5 then 2 leave 3, with no range limit.
    val scale = remember { mutableFloatStateOf(1f) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    val rotation = remember { mutableFloatStateOf(0f) }

    // While a flag is off its state keeps its last value, so turning it back on redraws that
    // value.
    val onTransformation: (zoomChange: Float, panChange: Offset, rotationChange: Float) -> Unit = remember(
        scalable,
        draggable,
        rotatable
    ) {
        { zoomChange, panChange, rotationChange ->

            if (scalable) {
                scale.floatValue *= zoomChange
            }

            if (draggable) {
                offset.value += panChange
            }

            if (rotatable) {
                rotation.floatValue += rotationChange
            }
        }
    }

    val transformableState = rememberTransformableState(onTransformation)

    val graphicsBlock: GraphicsLayerScope.() -> Unit = remember(
        scalable,
        draggable,
        provideDragBoundary,
        rotatable
    ) {
        {
            if (scalable) {
                scaleX = scale.floatValue
                scaleY = scale.floatValue
            }

            if (draggable) {
                val dragBoundary = provideDragBoundary()
                // Rect.Zero means the drag is not bounded
                val isDefaultBoundary = dragBoundary == Rect.Zero

                // Only the drawn translation is clamped; the stored offset keeps growing, so
                // content dragged 50 px past the right edge stays there until dragged back those
                // 50 px.
                when {
                    isDefaultBoundary -> {
                        translationX = offset.value.x
                        translationY = offset.value.y
                    }

                    !isDefaultBoundary -> {
                        translationX = offset.value.x.coerceIn(dragBoundary.left, dragBoundary.right)
                        translationY = offset.value.y.coerceIn(dragBoundary.top, dragBoundary.bottom)
                    }
                }
            }

            if (rotatable) {
                rotationZ = rotation.floatValue
            }
        }
    }

    // State is read inside the layer block, so gesture updates redraw the layer without
    // recomposing.
    graphicsLayer(graphicsBlock).transformable(transformableState)
}
