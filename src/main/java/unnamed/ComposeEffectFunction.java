/*
 * Packs one of two three-argument Compose callbacks into a single Function3, picking the call by a
 * kind code that each constructor sets together with the matching target type and float.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;

public final class ComposeEffectFunction implements kotlin.jvm.functions.Function3 {
    public final int kind;
    public final Object target;
    public final float value;

    public ComposeEffectFunction(MutableInteractionSource interactionSource, float scale) {
        this.kind = 0;
        this.target = interactionSource;
        this.value = scale;
    }

    @Override
    public final Object invoke(Object first, Object second, final Object o2) {
        // The casts hold only because each constructor pairs kind with its target type: kind 0
        // expects Modifier, Composer and Integer arguments, kind 1 expects MeasureScope,
        // Measurable and Constraints, and a mismatched call throws ClassCastException.
        switch (this.kind) {
            default:
                return androidx.compose.material3.SliderDefaults.j(this.value, (SliderState) this.target, (MeasureScope) first, (Measurable) second, (Constraints) o2);
            case 0:
                return tw.com.lanvotix.android.animad.tv.compose.effect.FocusEffectKt.bringToFrontFocusContent((MutableInteractionSource) this.target, this.value, (Modifier) first, (Composer) second, (Integer) o2);
        }
    }

    public ComposeEffectFunction(SliderState state, float value) {
        this.kind = 1;
        this.value = value;
        this.target = state;
    }
}
