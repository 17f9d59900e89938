/*
 * Animates a layout's size and position changes inside a lookahead scope by appending an
 * animateBounds modifier to the receiver; unless another transform is given, bounds follow a
 * medium-low stiffness spring.
 */
package tw.com.lanvotix.android.animad.ui.compose.extension

import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.animateBounds
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LookaheadScope

/**
 * The Rect visibility threshold lets the spring settle once bounds are within it.
 */
@ExperimentalSharedTransitionApi
private val DefaultBoundsTransform =  BoundsTransform { _, _ ->
    spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = Rect.VisibilityThreshold)
}

/**
 * The modifier argument goes ahead of animateBounds, and that pair follows the receiver.
 */
@ExperimentalSharedTransitionApi
@Suppress("DEPRECATION")
fun Modifier.expandAndCollapse(
    lookaheadScope: LookaheadScope,
    modifier: Modifier = Modifier,
    boundsTransform: BoundsTransform = DefaultBoundsTransform,
    animateMotionFrameOfReference: Boolean = false,
): Modifier = this.then(
    modifier.animateBounds(
        lookaheadScope = lookaheadScope,
        animateMotionFrameOfReference = animateMotionFrameOfReference,
        boundsTransform = boundsTransform
    )
)
