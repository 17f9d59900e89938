/*
 * Function0 that reports whether a list or grid is scrolled to the top, picking the HistoryPage or
 * HomePage helper by pageIndex and returning that helper's result unchanged.
 */
package tw.com.lanvotix.android.animad.ui.compose.screen;

import androidx.compose.foundation.gestures.ScrollableState;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridState;

import kotlin.jvm.functions.Function0;

public final class ListOrGridScrollCheck
implements Function0
{
    public final ScrollableState state;
    public final int pageIndex;

    public ListOrGridScrollCheck(ScrollableState scrollableState, int n)
    {
        this.pageIndex = n;
        this.state = scrollableState;
    }

    @Override
    public final Object invoke()
    {
        int n = this.pageIndex;
        ScrollableState scrollableState = this.state;
        // The state type must match the index: 0 casts to LazyListState and any other value to
        // LazyGridState, and a mismatch throws ClassCastException.
        switch (n) {
            case 0: {
                return HistoryPageKt$UiStateObserver$1$1.isListAtTop((LazyListState)scrollableState);
            }
        }
        return HomePageKt$UiStateObserver$1$1.isAtTop((LazyGridState)scrollableState);
    }
}
