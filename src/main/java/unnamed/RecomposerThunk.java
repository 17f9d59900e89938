/*
 * A Kotlin no-argument thunk bound to a `Recomposer`. Kind 0 calls `Recomposer.f`, and any other
 * kind calls `Recomposer.a`, each with the stored recomposer.
 */
package unnamed;

import androidx.compose.runtime.Recomposer;

import kotlin.jvm.functions.Function0;

public final class RecomposerThunk implements Function0 {
    public final int kind;
    public final Recomposer recomposer;

    public RecomposerThunk(Recomposer recomposer, int i) {
        this.kind = i;
        this.recomposer = recomposer;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Recomposer.f(this.recomposer);
            default:
                return Recomposer.a(this.recomposer);
        }
    }
}
