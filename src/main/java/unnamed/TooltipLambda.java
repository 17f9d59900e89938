/*
 * Wraps a BasicTooltipState and a CoroutineScope into a no-argument function that calls one of two
 * BasicTooltipKt functions.
 */
package unnamed;

import androidx.compose.foundation.BasicTooltipKt;
import androidx.compose.foundation.BasicTooltipState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class TooltipLambda implements Function0 {
    public final int kind;
    public final BasicTooltipState state;
    public final CoroutineScope scope;

    @Override
    public final Object invoke() {
        // Kind 0 calls h; any other kind calls b.
        switch (this.kind) {
            case 0: {
                return BasicTooltipKt.h(this.state, this.scope);
            }
            default: {
                return BasicTooltipKt.b(this.state, this.scope);
            }
        }
    }

    /**
     * Argument order picks the kind: scope first gives kind 1, which calls b, while state first
     * (the other constructor) gives kind 0, which calls h.
     */
    public TooltipLambda(CoroutineScope coroutineScope, BasicTooltipState basicTooltipState) {
        this.kind = 1;
        this.scope = coroutineScope;
        this.state = basicTooltipState;
    }

    public TooltipLambda(BasicTooltipState basicTooltipState, CoroutineScope coroutineScope) {
        this.kind = 0;
        this.state = basicTooltipState;
        this.scope = coroutineScope;
    }
}
