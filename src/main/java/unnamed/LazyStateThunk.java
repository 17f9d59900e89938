/*
 * Supplies a lazy-layout state from a first item index and scroll offset stored at construction.
 * Kind chooses grid (0), list (1) or, for any other value, staggered grid. Each invoke calls the
 * helper again rather than reusing an earlier result.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.foundation.lazy.grid.LazyGridStateKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridStateKt;

import kotlin.jvm.functions.Function0;

public final class LazyStateThunk implements Function0 {
    public final int kind;
    public final int firstIndex;
    public final int scrollOffset;

    public LazyStateThunk(int firstIndex, int scrollOffset, int kind) {
        this.kind = kind;
        this.firstIndex = firstIndex;
        this.scrollOffset = scrollOffset;
    }

    @Override
    public final Object invoke() {
        int k = kind;
        if (k == 0) return LazyGridStateKt.e(firstIndex, scrollOffset);
        if (k == 1) return LazyListStateKt.a(firstIndex, scrollOffset);
        return LazyStaggeredGridStateKt.a(firstIndex, scrollOffset);
    }
}
