/*
 * Draws an icon as an empty Box painted by a painter, optionally tinted and labelled for
 * accessibility, and VectorIcon adapts an ImageVector to the same path. The tint filter is
 * remembered per color, and the 24.dp default size applies only when the painter has no usable
 * intrinsic size.
 */
package unnamed

import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.toolingGraphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

val defaultIconSize: Modifier = Modifier.size(24.dp)

@Composable
fun PainterIcon(
    painter: androidx.compose.ui.graphics.painter.Painter,
    contentDescription: kotlin.String?,
    modifier: androidx.compose.ui.Modifier,
    color: androidx.compose.ui.graphics.Color = LocalContentColor.current,
) {
    // Color.Unspecified yields no filter, so the painter keeps its own colors; any other color
    // tints it, and the filter is rebuilt only when color changes.
    val tintFilter = remember(color) {
        if (color == androidx.compose.ui.graphics.Color.Unspecified) null
        else androidx.compose.ui.graphics.ColorFilter.tint(color)
    }
    val semantics = if (contentDescription != null) {
        androidx.compose.ui.Modifier.semantics {
            this.contentDescription = contentDescription
        }
    } else androidx.compose.ui.Modifier
    // Painters without a usable intrinsic size fall back to the default icon size.
    val sizeModifier = if (painter.intrinsicSize == androidx.compose.ui.geometry.Size.Unspecified
        || (painter.intrinsicSize.width.isInfinite() && painter.intrinsicSize.height.isInfinite())
    ) {
        // For example, a painter with infinite width and a height of 16 is not infinite in both
        // dimensions, so it gets no default size and keeps its own size.
        defaultIconSize
    } else androidx.compose.ui.Modifier
    // The caller's modifier comes first in the chain, so any size it sets constrains the default
    // 24.dp applied after it.
    androidx.compose.foundation.layout.Box(
        modifier = modifier
            .toolingGraphicsLayer()
            .then(sizeModifier)
            .paint(
                painter = painter,
                contentScale = androidx.compose.ui.layout.ContentScale.Fit,
                colorFilter = tintFilter
            )
            .then(semantics),
    )
}

@Composable
fun VectorIcon(
    vector: androidx.compose.ui.graphics.vector.ImageVector,
    contentDescription: kotlin.String?,
    modifier: androidx.compose.ui.Modifier,
    color: androidx.compose.ui.graphics.Color = LocalContentColor.current,
) {
    PainterIcon(
        painter = androidx.compose.ui.graphics.vector.rememberVectorPainter(vector),
        contentDescription = contentDescription,
        modifier = modifier,
        color = color,
    )
}
