package tw.com.lanvotix.android.animad.tv.compose.effect

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.MarqueeAnimationMode
import androidx.compose.foundation.MarqueeDefaults
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex

import tw.com.lanvotix.android.animad.tv.constant.Color

/**
 * Bring the content to the front when focused.
 *
 * @param source the [MutableInteractionSource].
 * @param focusedZIndex the z-index when focused.
 * @return the composed modifier.
 */
@Composable
fun Modifier.bringToFrontOnFocus(
  source: MutableInteractionSource = remember { MutableInteractionSource() },
  focusedZIndex: Float = 1.0f,
) = composed {
  // The flag follows focus events on the source, so any node sharing the same source also drives
  // this effect.
  val focused by source.collectIsFocusedAsState()

  // Siblings default to z-index 0, so only the focused item is drawn above its neighbours.
  val zIndex = if (!focused) 0f else focusedZIndex
  // The focusable with this source emits the focus events read above; without it, the flag stays
  // false unless another node shares the source.
  this
    .focusable(interactionSource = source)
    .zIndex(zIndex)
}

/**
 * Apply the glow effect when encountering the focused state.
 *
 * @param source the [MutableInteractionSource].
 * @param color the the overlay color.
 * @return the composed modifier.
 */
@Composable
fun Modifier.glowOnFocus(
  source: MutableInteractionSource = remember { MutableInteractionSource() },
  color: androidx.compose.ui.graphics.Color = Color.Lavender18,
) = composed {
  val focused by source.collectIsFocusedAsState()

  // The overlay is drawn on top of the focusable node
  focusable(interactionSource = source)
    .drawWithContent {
    drawContent()

    // Draw the overlay color on top
    if (focused) {
      // The rect fills the whole drawn size and is hard-light blended over the content already
      // drawn.
      drawRect(
        color = color,
        blendMode = BlendMode.Hardlight,
      )
    }
  }
}

/**
 * Scrolling content when encountering the focused state.
 *
 * @param source the [MutableInteractionSource].
 * @param iterations the number of times the animation should repeat.
 * @param animationMode whether to start animation immediately
 * @param delayMillis the delay, in milliseconds, between each animation loop.
 * @param initialDelayMillis the delay, in milliseconds, before the animation starts for
 *   the [MarqueeAnimationMode.Immediately].
 * @param spacing the space between the end of the content and the start of the next item.
 * @param velocity specify how fast the content moves, in dp per second.
 * @return the composed modifier.
 */
@Composable
fun Modifier.marqueeOnFocus(
  source: MutableInteractionSource = remember { MutableInteractionSource() },
  iterations: Int = Int.MAX_VALUE,
  animationMode: MarqueeAnimationMode = MarqueeAnimationMode.Immediately,
  delayMillis: Int = 500,
  initialDelayMillis: Int =
    if (animationMode == MarqueeAnimationMode.Immediately) {
      // With the defaults, the first scroll waits 500 ms, the same as the gap between loops.
      delayMillis
    } else {
      0
    },
  spacing: MarqueeSpacing = MarqueeDefaults.Spacing,
  velocity: Dp = MarqueeDefaults.Velocity,
) = composed {
  val focused by source.collectIsFocusedAsState()

  // The marquee is chained after the focusable node
  val focusableModifier = focusable(interactionSource = source)
  if (focused) {
    focusableModifier.basicMarquee(
      iterations = iterations,
      animationMode = animationMode,
      repeatDelayMillis = delayMillis,
      initialDelayMillis = initialDelayMillis,
      spacing = spacing,
      velocity = velocity,
    )
  } else {
    // No marquee is applied while unfocused, so the content stays still.
    focusableModifier
  }
}

/**
 * Scale up the content when focused.
 *
 * @param source the [MutableInteractionSource].
 * @param focusedScale the scale when focused.
 * @param zIndex the z-index when focused.
 * @param shadowElevation the shadow elevation when focused.
 * @param spotShadowColor the spot shadow color when focused, default to [Color.black].
 * @return the composed modifier.
 */
@Composable
fun Modifier.zoomOnFocus(
  source: MutableInteractionSource = remember { MutableInteractionSource() },
  focusedScale: Float = 1.15f,
  zIndex: Float = 1.0f,
  shadowElevation: Float = 8.0f,
  spotShadowColor: androidx.compose.ui.graphics.Color = Color.Black,
) = composed {
  val focused by source.collectIsFocusedAsState()

  // size scale
  val sizeScale =
    animateFloatAsState(
      targetValue = if (focused) focusedScale else 1.0f,
      label = "zoomOnFocusSizeScaleAnim",
    )

  // shadow
  val actualSpotShadowColor =
    if (focused) spotShadowColor else androidx.compose.ui.graphics.Color.Transparent
  // z-index
  val actualValueZIndex = if (focused) zIndex else 0.0f

  // Default 1.15 scale turns a 100 dp card into 115 dp around its centre. The value is read inside
  // the layer block, so animation frames skip recomposition.
  focusable(interactionSource = source)
    .graphicsLayer {
      scaleX = sizeScale.value
      scaleY = sizeScale.value

      // Elevation stays the same in both states. An unfocused item shows no shadow only because
      // its spot colour is transparent.
      this.shadowElevation = shadowElevation
      this.spotShadowColor = actualSpotShadowColor
    }.zIndex(actualValueZIndex)
}
