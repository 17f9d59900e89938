/*
 * Each overload reports whether a lazy list, grid or staggered grid shows an item within threshold
 * of its end, judged from the last visible item of the current layout.
 */
package tw.com.lanvotix.android.animad.ui.compose.extension

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

fun LazyListState.scrolledToBottom(threshold: Int = 8): Boolean {
    val lastVisibleItem = this.layoutInfo.visibleItemsInfo.lastOrNull() ?: return false
    // With 50 items and threshold 8, this is true from index 42; nothing visible or a last index
    // of 0 gives false.
    return lastVisibleItem.index != 0 && lastVisibleItem.index >= layoutInfo.totalItemsCount - threshold
}

fun LazyGridState.scrolledToBottom(threshold: Int = 8): Boolean {
    val lastVisibleItem = this.layoutInfo.visibleItemsInfo.lastOrNull() ?: return false
    return lastVisibleItem.index != 0 && lastVisibleItem.index >= layoutInfo.totalItemsCount - threshold
}

fun LazyStaggeredGridState.scrolledToBottom(threshold: Int = 8): Boolean {
    val lastVisibleItem = this.layoutInfo.visibleItemsInfo.lastOrNull() ?: return false
    return lastVisibleItem.index != 0 && lastVisibleItem.index >= layoutInfo.totalItemsCount - threshold
}
