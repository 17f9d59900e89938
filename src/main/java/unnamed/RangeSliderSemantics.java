/*
 * Semantics callback for a Material 3 range slider. Given a SemanticsPropertyReceiver, it forwards
 * the enabled flag, the slider state and the value range to a SliderKt function: mode 0 calls
 * SliderKt.h and any other mode calls SliderKt.f.
 */
package unnamed;

import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.ClosedFloatingPointRange;

public final class RangeSliderSemantics
implements Function1 {
    public final int mode;
    public final boolean enabled;
    public final RangeSliderState state;
    public final ClosedFloatingPointRange range;

    public RangeSliderSemantics(boolean enabled, RangeSliderState state, ClosedFloatingPointRange range, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.state = state;
        this.range = range;
    }

    @Override
    public final Object invoke(Object receiverArg) {
        // Each branch casts the receiver, so an argument that is not a SemanticsPropertyReceiver
        // fails with ClassCastException.
        switch (this.mode) {
            default: {
                SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver)receiverArg;
                return SliderKt.f(this.enabled, this.state, this.range, semanticsPropertyReceiver);
            }
            case 0: 
        }
        SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver)receiverArg;
        return SliderKt.h(this.enabled, this.state, this.range, semanticsPropertyReceiver);
    }
}
