/*
 * Places a popup beside its anchor on the side chosen by edge, centred along that side, and then
 * shifts it by a fixed pixel offset. The window size and layout direction are not read, so the
 * popup is not clamped to the screen and is not mirrored.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

internal class BubbleToastPositionProvider(
    private val edge: BubbleEdge,
    private val offsetPx: IntOffset
) : PopupPositionProvider {

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        // Place the popup beside the anchor on the chosen edge, centered along that edge
        val popupOffset: IntOffset = when (edge) {
            // Example: anchor left 100, top 50, height 40 with a 60x20 popup gives x = 40 and y =
            // (40-20)/2+50 = 60, so the popup's right side meets the anchor's left side.
            BubbleEdge.Start -> IntOffset(
                x = anchorBounds.left - popupContentSize.width,
                y = (anchorBounds.height - popupContentSize.height) / 2 + anchorBounds.top
            )
            BubbleEdge.Top -> IntOffset(
                x = (anchorBounds.width - popupContentSize.width) / 2 + anchorBounds.left,
                y = anchorBounds.top - popupContentSize.height
            )
            BubbleEdge.End -> IntOffset(
                x = anchorBounds.right,
                y = (anchorBounds.height - popupContentSize.height) / 2 + anchorBounds.top
            )
            BubbleEdge.Bottom -> IntOffset(
                x = (anchorBounds.width - popupContentSize.width) / 2 + anchorBounds.left,
                y = anchorBounds.bottom
            )
        }

        // The offset is added after centring, so it moves the popup the same way for every edge.
        // Integer division above rounds odd size differences toward zero.
        return IntOffset(
            x = popupOffset.x + offsetPx.x,
            y = popupOffset.y + offsetPx.y
        )
    }
}
