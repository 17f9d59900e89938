/*
 * Function1 wrapper that passes the captured start and stop integers, the scope and the incoming
 * TextFieldBuffer to one of two static helpers. The constructor overload sets which helper runs,
 * not an argument: scope-first gives kind 0 and helper d, and scope-last gives kind 1 and helper
 * c.
 */
package unnamed;

import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.internal.ImeEditCommandScope;
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt;

import kotlin.jvm.functions.Function1;

public final class ImeEditCommandFunction implements Function1 {
    public final int kind;
    public final int $start;
    public final int $stop;
    public final ImeEditCommandScope scope;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return ImeEditCommand_androidKt.d(this.$start, this.$stop, this.scope, (TextFieldBuffer) obj);
            default:
                return ImeEditCommand_androidKt.c(this.$start, this.$stop, this.scope, (TextFieldBuffer) obj);
        }
    }

    public ImeEditCommandFunction(int i, int i2, ImeEditCommandScope imeEditCommandScope) {
        this.kind = 1;
        this.$start = i;
        this.$stop = i2;
        this.scope = imeEditCommandScope;
    }

    public ImeEditCommandFunction(ImeEditCommandScope imeEditCommandScope, int i, int i2) {
        this.kind = 0;
        this.scope = imeEditCommandScope;
        this.$start = i;
        this.$stop = i2;
    }
}
