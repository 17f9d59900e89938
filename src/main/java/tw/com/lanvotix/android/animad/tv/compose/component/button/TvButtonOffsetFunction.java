/*
 * Routes a tap position to one of three button tap handlers, fixed by the type passed to the
 * constructor. invoke casts its argument to Offset and forwards it with the stored State to the
 * chosen onTap, returning that result as the function's value.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.button;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

// type == 0: TvActionButton
// type == 1: TvMenuActionButton
// any other type: TvTagButton

public final class TvButtonOffsetFunction implements Function1 {

    public final State state;
    public final int type;

    public TvButtonOffsetFunction(State state, int type) {
        this.type = type;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1) {
        // The cast runs in every branch, so a non-Offset argument throws ClassCastException.
        switch (type) {
            case 0 -> {
                return TvActionButtonKt$TvActionButtonBase$1$1.onTap(state, (Offset) p1);
            }
            case 1 -> {
                return TvMenuActionButtonKt$TvMenuActionButtonBase$1$1.onTap(state, (Offset) p1);
            }
            default -> {
                return TvTagButtonKt$TvTagButton$2$1.onTap(state, (Offset) p1);
            }
        }
    }
}
