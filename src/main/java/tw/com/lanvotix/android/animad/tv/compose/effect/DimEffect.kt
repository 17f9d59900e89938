package tw.com.lanvotix.android.animad.tv.compose.effect

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Dim the content when is not selected.
 *
 * @param dimAlpha the dim alpha.
 * @param isSelected the selected state.
 * @return the composed modifier.
 */
@Composable
fun Modifier.dimOnDeselect(dimAlpha: Float = 0.5f, isSelected: () -> Boolean): Modifier =
  this.then(
    Modifier.graphicsLayer {
      // Reading the lambda inside the layer block means a selection change updates only the
      // layer's alpha, without recomposing the caller.
      if (isSelected()) {
        alpha = 1f
      } else {
        alpha = dimAlpha
      }
    },
  )
