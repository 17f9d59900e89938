/*
 * Calls a load-more callback when a lazy list, grid or staggered grid reaches its bottom, with one
 * identical overload per state type; each watches `scrolledToBottom` through a snapshot flow
 * inside a composition-scoped effect.
 */
package tw.com.lanvotix.android.animad.ui.compose.util

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow

import tw.com.lanvotix.android.animad.ui.compose.extension.scrolledToBottom

@Composable
fun ScrollToLoadMore(state: LazyListState, onLoadMore: () -> Unit) {
    // Keyed on Unit, so the effect and its captured state and callback stay unchanged across
    // recompositions.
    LaunchedEffect(Unit) {
        // snapshotFlow emits only changed values, so onLoadMore runs once per false-to-true
        // transition.
        snapshotFlow { state.scrolledToBottom() }
            .collect {
                if (it) onLoadMore()
            }
    }
}

@Composable
fun ScrollToLoadMore(state: LazyGridState, onLoadMore: () -> Unit) {
    // Same mechanism for grids.
    LaunchedEffect(Unit) {
        snapshotFlow { state.scrolledToBottom() }
            .collect {
                if (it) onLoadMore()
            }
    }
}

@Composable
fun ScrollToLoadMore(state: LazyStaggeredGridState, onLoadMore: () -> Unit) {
    // Same mechanism for staggered grids.
    LaunchedEffect(Unit) {
        snapshotFlow { state.scrolledToBottom() }
            .collect {
                if (it) onLoadMore()
            }
    }
}
