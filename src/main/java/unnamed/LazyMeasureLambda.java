/*
 * Captures a state, two lists and a flag so that a lazy layout placement step can run later as a
 * one-argument function over a Placeable.PlacementScope. Kind 0 forwards to LazyGridMeasureKt.a,
 * and any other kind forwards to LazyListMeasureKt.c, with the same captured values in the same
 * order.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyListMeasureKt;
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class LazyMeasureLambda implements Function1 {
    public final int kind;
    public final List firstList;
    public final List secondList;
    public final MutableState state;
    public final boolean flag;

    public LazyMeasureLambda(MutableState mutableState, List list, List list2, boolean z, int i) {
        this.kind = i;
        this.state = mutableState;
        this.firstList = list;
        this.secondList = list2;
        this.flag = z;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Any nonzero kind, negatives included, takes the list path. An argument that is not a
        // PlacementScope makes the cast throw.
        switch (this.kind) {
            case 0:
                return LazyGridMeasureKt.a(this.state, this.firstList, this.secondList, this.flag, (Placeable.PlacementScope) obj);
            default:
                return LazyListMeasureKt.c(this.state, this.firstList, this.secondList, this.flag, (Placeable.PlacementScope) obj);
        }
    }
}
