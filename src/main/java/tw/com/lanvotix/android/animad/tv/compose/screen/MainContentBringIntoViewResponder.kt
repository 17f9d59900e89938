/*
 * Bring-into-view responder that passes rectangles to its parent unchanged and, when any child
 * asks to be shown, brings the whole main content into view instead of the child's own rectangle.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.BringIntoViewResponder
import androidx.compose.ui.geometry.Rect

class MainContentBringIntoViewResponder(
    private val mainContentBivRequester: BringIntoViewRequester,
) : BringIntoViewResponder {

    override fun calculateRectForParent(rect: Rect): Rect = rect

    override suspend fun bringChildIntoView(
        localRect: () -> Rect?,
    ) {
        mainContentBivRequester.bringIntoView(null)
    }
}
