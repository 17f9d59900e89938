/*
 * Function1 that holds a TopAppBarState. Selector 0 passes an IntSize to AppBarKt.u and any other
 * selector passes an AnimationScope to AppBarKt.f, returning the call's result.
 */
package unnamed;

import androidx.compose.animation.core.AnimationScope;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarState;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function1;

public final class TopAppBarLambda implements Function1
{
    public final int selector;

    public final TopAppBarState state;

    public TopAppBarLambda(TopAppBarState state, int selector)
    {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public final Object invoke(Object arg1)
    {
        int selector = this.selector;
        TopAppBarState state = this.state;

        switch (selector)
        {
            case 0:
            {
                IntSize paramIntSize = (IntSize) arg1;

                return AppBarKt.u(state, paramIntSize);
            }
            // Every non-zero selector lands here, so the argument must be an AnimationScope or the
            // cast throws ClassCastException.
            default:
            {
                AnimationScope paramAnimationScope = (AnimationScope) arg1;

                return AppBarKt.f(state, paramAnimationScope);
            }
        }
    }
}
