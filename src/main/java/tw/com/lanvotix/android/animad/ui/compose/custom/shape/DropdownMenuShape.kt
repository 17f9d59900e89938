/*
 * Builds a dropdown menu outline: a box with four equal rounded corners plus a small upward
 * triangle on its top edge near the right end. createOutline builds the body and the triangle as
 * separate paths and unions them into one outline, while the top-level function converts Dp sizes
 * to pixels before constructing the class.
 */
package tw.com.lanvotix.android.animad.ui.compose.custom.shape

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Rounded shape with a small triangular edge on top, near the right side.
 */
class DropdownMenuShape(
    cornerSize: CornerSize,
    private val edgeSize: Float,
    private val edgeOffset: Float
) : CornerBasedShape(cornerSize, cornerSize, cornerSize, cornerSize) {

    override fun createOutline(
        size: Size,
        topStart: Float,
        topEnd: Float,
        bottomEnd: Float,
        bottomStart: Float,
        layoutDirection: LayoutDirection
    ): Outline {
        // When all radii are zero the body is a plain rectangle; otherwise start and end corners
        // are mapped to left and right by layout direction, so in Rtl topStart becomes the
        // top-right radius.
        val baseOutline = if (topStart + topEnd + bottomEnd + bottomStart == 0.0f)
            Outline.Rectangle(size.toRect())
        else{
            Outline.Rounded(
                roundRect = RoundRect(
                    rect = size.toRect(),
                    topLeft = CornerRadius(if (layoutDirection == LayoutDirection.Ltr) topStart else topEnd),
                    topRight = CornerRadius(if (layoutDirection == LayoutDirection.Ltr) topEnd else topStart),
                    bottomRight = CornerRadius(if (layoutDirection == LayoutDirection.Ltr) bottomEnd else bottomStart),
                    bottomLeft = CornerRadius(if (layoutDirection == LayoutDirection.Ltr) bottomStart else bottomEnd)
                )
            )
        }

        val edgePath = Path()
        val padding = edgeOffset
        // The apex sits edgeSize pixels above the bounds: for width 200, edgeSize 10 and
        // edgeOffset 0 the points are (190, -10), (200, 0) and (180, 0), so the base lies on the
        // top edge and ends edgeOffset pixels in from the right side in either layout direction.
        edgePath.moveTo(size.width - edgeSize - padding, -edgeSize)
        edgePath.lineTo(size.width - padding, 0f)
        edgePath.lineTo(size.width - edgeSize * 2f - padding, 0f)
        val edgeOutline = Outline.Generic(edgePath)

        // Union merges body and triangle into one path so they fill and clip as a single shape.
        val resultPath = Path.combine(
            PathOperation.Union,
            Path().apply { addOutline(baseOutline) },
            Path().apply { addOutline(edgeOutline) }
        )

        return Outline.Generic(path = resultPath)
    }

    /**
     * A copy is a plain RoundedCornerShape with the given corners and carries no triangle.
     */
    override fun copy(
        topStart: CornerSize,
        topEnd: CornerSize,
        bottomEnd: CornerSize,
        bottomStart: CornerSize
    ) = RoundedCornerShape(
        topStart = topStart,
        topEnd = topEnd,
        bottomEnd = bottomEnd,
        bottomStart = bottomStart
    )
}

/**
 * Density turns edgeSize and edgeOffset into pixels once, when the shape is built, and size
 * becomes the radius of every corner.
 */
fun DropdownMenuShape(
    density: Density,
    size: Dp,
    edgeSize: Dp = 10.dp,
    edgeOffset: Dp = 0.dp
) = DropdownMenuShape(
    cornerSize = CornerSize(size),
    edgeSize = with(density) { edgeSize.toPx() },
    edgeOffset = with(density) { edgeOffset.toPx() }
)
