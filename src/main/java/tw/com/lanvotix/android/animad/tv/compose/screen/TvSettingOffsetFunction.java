/*
 * Turns a tap position into a call to one of two settings-card tap handlers, chosen by the type
 * fixed at construction. invoke casts the argument to Offset and passes it with the stored State
 * to that handler, returning its result.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

// type == 0: OptionDetailCard
// any other type: OptionPanelCard

public final class TvSettingOffsetFunction implements Function1 {

    public final State state;
    public final int type;

    public TvSettingOffsetFunction(State state, int type) {
        this.type = type;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1) {
        // Only 0 is tested, so every other value, negatives included, reaches the panel handler.
        switch (type) {
            case 0 -> {
                return TvSettingScreenKt$OptionDetailCard$1$1.onTap(
                    state, (Offset) p1);
            }
            default -> {
                return TvSettingScreenKt$OptionPanelCard$1$1.onTap(
                    state, (Offset) p1);
            }
        }
    }
}
