/*
 * Moves the given list straight to its first item, without animation.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToTop(
    listState: LazyListState,
) {
    listState.scrollToItem(0)
}
