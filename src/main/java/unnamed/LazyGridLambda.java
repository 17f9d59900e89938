/*
 * Captures every argument of a lazy grid composable call. It replays them with the Composer and
 * Integer flags passed to invoke, calling LazyGridDslKt.a for kind 1 and c for any other kind. The
 * two constructors differ only in the order of the two arrangement parameters, which makes them
 * distinct overloads. Both store the horizontal arrangement in sixth and the vertical one in
 * seventh, so invoke passes them in the same positions for either kind.
 */
package unnamed;

import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.grid.GridCells;
import androidx.compose.foundation.lazy.grid.LazyGridDslKt;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LazyGridLambda implements Function2{
    public final int kind;
    public final GridCells first;

    public final Modifier second;

    public final LazyGridState third;

    public final PaddingValues fourth;

    public final boolean fifth;

    /**
     * sixth is always the horizontal arrangement and seventh the vertical one, whatever order the
     * constructor received them in.
     */
    public final Arrangement.Horizontal sixth;
    public final Arrangement.Vertical seventh;
    public final FlingBehavior eighth;
    public final boolean ninth;
    public final androidx.compose.foundation.OverscrollEffect tenth;
    public final Function1 eleventh;

    /**
     * These three ints are passed through unchanged, ahead of the Composer and the flags given to
     * invoke.
     */
    public final int changed;
    public final int changed1;
    public final int changedDefault;

    /**
     * Sets kind 0. Here verticalArrangement precedes horizontalArrangement, so the assignments
     * below cross over into seventh and sixth.
     */
    public LazyGridLambda(GridCells cells, Modifier modifier, LazyGridState state, PaddingValues contentPadding, boolean reverseLayout, Arrangement.Vertical verticalArrangement, Arrangement.Horizontal horizontalArrangement, FlingBehavior flingBehavior, boolean userScrollEnabled, androidx.compose.foundation.OverscrollEffect overscrollEffect, Function1 content, int changed, int changed1, int changedDefault) {
        this.kind = 0;
        this.first = cells;
        this.second = modifier;
        this.third = state;
        this.fourth = contentPadding;
        this.fifth = reverseLayout;
        this.seventh = verticalArrangement;
        this.sixth = horizontalArrangement;
        this.eighth = flingBehavior;
        this.ninth = userScrollEnabled;
        this.tenth = overscrollEffect;
        this.eleventh = content;
        this.changed = changed;
        this.changed1 = changed1;
        this.changedDefault = changedDefault;
    }

    /**
     * Sets kind 1. The arrangement parameters arrive horizontal first, matching sixth and seventh
     * directly.
     */
    public LazyGridLambda(GridCells cells, Modifier modifier, LazyGridState state, PaddingValues contentPadding, boolean reverseLayout, Arrangement.Horizontal horizontalArrangement, Arrangement.Vertical verticalArrangement, FlingBehavior flingBehavior, boolean userScrollEnabled, androidx.compose.foundation.OverscrollEffect overscrollEffect, Function1 content, int changed, int changed1, int changedDefault) {
        this.kind = 1;
        this.first = cells;
        this.second = modifier;
        this.third = state;
        this.fourth = contentPadding;
        this.fifth = reverseLayout;
        this.sixth = horizontalArrangement;
        this.seventh = verticalArrangement;
        this.eighth = flingBehavior;
        this.ninth = userScrollEnabled;
        this.tenth = overscrollEffect;
        this.eleventh = content;
        this.changed = changed;
        this.changed1 = changed1;
        this.changedDefault = changedDefault;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 1:
                return LazyGridDslKt.a(this.first, this.second, this.third, this.fourth, this.fifth, this.sixth, this.seventh, this.eighth, this.ninth, this.tenth, this.eleventh, this.changed, this.changed1, this.changedDefault, (Composer) composer, ((Integer) changed).intValue());
            // Covers kind 0, the only other value the constructors set.
            default:
                return LazyGridDslKt.c(this.first, this.second, this.third, this.fourth, this.fifth, this.sixth, this.seventh, this.eighth, this.ninth, this.tenth, this.eleventh, this.changed, this.changed1, this.changedDefault, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
