/*
 * Captures two objects, a LifecycleOwner, a Function1 and two flag ints, so a Composer can later
 * call one of two LifecycleEffectKt functions with them. invoke calls m when kind is 0 and i for
 * any other kind. It forwards every captured value unchanged, plus the Composer from p0 and the
 * unboxed int from p1.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LifecycleEffectLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final LifecycleOwner owner;
    public final Function1 block;
    public final int changed;
    public final int changed1;

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0: {
                return LifecycleEffectKt.m(this.first, this.second, this.owner, this.block, this.changed, this.changed1, (Composer)p0, ((Integer)p1).intValue());
            }
            default: {
                return LifecycleEffectKt.i(this.first, this.second, this.owner, this.block, this.changed, this.changed1, (Composer)p0, ((Integer)p1).intValue());
            }
        }
    }

    /**
     * The last argument is the kind; n and n2 become the two flag values in that order.
     */
    public LifecycleEffectLambda(Object object, Object object2, LifecycleOwner lifecycleOwner, Function1 function1, int n, int n2, int n3) {
        this.kind = n3;
        this.first = object;
        this.second = object2;
        this.owner = lifecycleOwner;
        this.block = function1;
        this.changed = n;
        this.changed1 = n2;
    }
}
