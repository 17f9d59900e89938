/*
 * Holds two Compose State objects for a single-argument callback. Kind 0 passes both, with a
 * DrawScope, to RadioButtonKt.a. Any other kind passes them, with a DisposableEffectScope, to
 * TvHomeScreenKt.registerEventBusListener.
 */
package unnamed;

import androidx.compose.material3.RadioButtonKt;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

import tw.com.lanvotix.android.animad.tv.compose.screen.TvHomeScreenKt;

public final class RadioStateLambda implements Function1 {
    public final int kind;
    public final State leftState;
    public final State rightState;

    public RadioStateLambda(State leftState, State rightState, int kind) {
        this.kind = kind;
        this.leftState = leftState;
        this.rightState = rightState;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind is chosen by the caller, and any non-zero value takes the default branch. The
        // argument must be the scope type for that branch, or the cast throws.
        switch (kind) {
            case 0:
                return RadioButtonKt.a(this.leftState, this.rightState, (DrawScope) obj);
            default:
                return TvHomeScreenKt.registerEventBusListener(this.leftState, this.rightState, (DisposableEffectScope) obj);
        }
    }
}
