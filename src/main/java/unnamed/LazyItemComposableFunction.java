/*
 * Three-argument lambda object for lazy list and grid item content. Its type code picks the
 * composable to call, and the stored int value is passed first, followed by the scope, composer
 * and Integer arguments.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

import tw.com.lanvotix.android.animad.tv.compose.screen.TvMyCollectionScreenKt;
import tw.com.lanvotix.android.animad.ui.compose.component.widget.EmptyContentKt;

public final class LazyItemComposableFunction implements Function3 {
    public final int type;
    public final int value;

    /**
     * The value argument comes before type, the reverse of the field order.
     */
    public LazyItemComposableFunction(int value, int type) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (type) {
            case 0: {
                return EmptyContentKt.drawEmptyImage(value, (LazyItemScope) p1, (Composer) p2, (Integer) p3);
            }
            case 1: {
                return EmptyContentKt.drawEmptyText(value, (LazyItemScope) p1, (Composer) p2, (Integer) p3);
            }
        }

        // Any type other than 0 or 1 falls through to the grid case, so p1 must then be a
        // LazyGridItemScope or the cast throws ClassCastException.
        return TvMyCollectionScreenKt.screenTitleItem(value, (LazyGridItemScope) p1, (Composer) p2, (Integer) p3);
    }
}
