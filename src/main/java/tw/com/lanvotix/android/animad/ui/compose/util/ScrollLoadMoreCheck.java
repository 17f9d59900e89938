/*
 * Function0 that asks whether a scrollable list, grid or staggered grid has reached its bottom, so
 * one class backs three load-more variants; pageIndex selects the matching ScrollToLoadMoreKt
 * helper, and invoke returns its result as is.
 */
package tw.com.lanvotix.android.animad.ui.compose.util;

import androidx.compose.foundation.gestures.ScrollableState;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;

import kotlin.jvm.functions.Function0;

public final class ScrollLoadMoreCheck
implements Function0
{
    public final ScrollableState state;
    public final int pageIndex;

    public ScrollLoadMoreCheck(ScrollableState scrollableState, int n)
    {
        this.pageIndex = n;
        this.state = scrollableState;
    }

    @Override
    public final Object invoke()
    {
        int n = this.pageIndex;
        ScrollableState scrollableState = this.state;
        // 0 expects a LazyListState, 1 a LazyGridState and any other value a
        // LazyStaggeredGridState; passing a different state type throws ClassCastException.
        switch (n) {
            case 0: {
                return ScrollToLoadMoreKt$ScrollToLoadMore$1$1.isAtBottom((LazyListState)scrollableState);
            }
            case 1: {
                return ScrollToLoadMoreKt$ScrollToLoadMore$3$1.isAtBottom((LazyGridState)scrollableState);
            }
        }
        return ScrollToLoadMoreKt$ScrollToLoadMore$5$1.isAtBottom((LazyStaggeredGridState)scrollableState);
    }
}
