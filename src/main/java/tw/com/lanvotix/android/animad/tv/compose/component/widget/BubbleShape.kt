/*
 * Builds a custom outline for a composable: createOutline converts the dp settings to pixels with
 * the supplied density, derives the triangle height, and wraps the path returned by
 * buildBubblePath in a generic outline.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.sqrt

internal class BubbleShape(
    private val cornerRadius: Dp,
    private val triangleBase: Dp,
    private val edge: BubbleEdge,
    private val edgeOffset: Dp
) : Shape {

    /**
     * The layoutDirection argument is not read, so Start and End keep the same meaning in
     * right-to-left layouts.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val cornerRadiusPx = with(density) { cornerRadius.toPx() }
        // At density 2, a 12.dp base becomes 24px, which gives a triangle height of about 20.8px.
        val triangleBasePx = with(density) { triangleBase.toPx() }
        // Height of an equilateral triangle with the given base
        val triangleHeight = sqrt(3F) * triangleBasePx / 2F
        val edgeOffsetPx = with(density) { edgeOffset.toPx() }

        return Outline.Generic(
            buildBubblePath(
                size = size,
                cornerRadius = cornerRadiusPx,
                triangleBase = triangleBasePx,
                triangleHeight = triangleHeight,
                edge = edge,
                offset = edgeOffsetPx
            )
        )
    }
}
