/*
 * Function0 that reports whether a staggered grid is at the top, passing the same
 * LazyStaggeredGridState to the AllAnimePage helper when pageIndex is 0 and to the MyAnimePage
 * helper for every other value, such as 1.
 */
package tw.com.lanvotix.android.animad.ui.compose.screen;

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;

import kotlin.jvm.functions.Function0;

public final class StaggeredGridScrollCheck
implements Function0
{
    public final LazyStaggeredGridState state;
    /**
     * Read only in invoke and fixed at construction.
     */
    public final int pageIndex;

    public StaggeredGridScrollCheck(LazyStaggeredGridState lazyStaggeredGridState, int n)
    {
        this.pageIndex = n;
        this.state = lazyStaggeredGridState;
    }

    @Override
    public final Object invoke()
    {
        int n = this.pageIndex;
        LazyStaggeredGridState lazyStaggeredGridState = this.state;
        switch (n) {
            case 0: {
                return AllAnimePageKt$UiStateObserver$1$1.isListAtTop(lazyStaggeredGridState);
            }
        }
        return MyAnimePageKt$UiStateObserver$1$1.isListAtTop(lazyStaggeredGridState);
    }
}
