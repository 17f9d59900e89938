/*
 * Zero-argument callback that reads one boolean from a ScrollState: kind 0 returns ScrollState.c,
 * any other kind ScrollState.a, boxed as the Object result.
 */
package unnamed;

import androidx.compose.foundation.ScrollState;

import kotlin.jvm.functions.Function0;

public final class ScrollStateCheck implements Function0 {
    public final int kind;
    public final ScrollState state;

    public ScrollStateCheck(ScrollState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ScrollState state = this.state;
        boolean result;
        switch (kind) {
            case 0:
                result = ScrollState.c(state);
                break;
            // Every kind other than 0 takes this branch.
            default:
                result = ScrollState.a(state);
                break;
        }
        return result;
    }
}
