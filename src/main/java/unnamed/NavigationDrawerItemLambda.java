/*
 * A two-argument composable callback that keeps the login and request state, three actions, a
 * modifier and two ints, then forwards them with the Composer and int it receives.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.compose.navigation.NavigationDrawerItemKt;
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState;
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState;

public final class NavigationDrawerItemLambda implements Function2 {
    /**
     * Fixed at construction; it alone decides which binding function invoke calls.
     */
    public final int mode;
    public final LoginState loginState;
    public final RequestState requestState;
    public final Function0 onAction;
    public final Function0 onBack;
    public final Function0 onRetry;
    public final Modifier modifier;
    public final int padding;

    public final int tint;

    public NavigationDrawerItemLambda(LoginState loginState, RequestState requestState, Function0 onAction, Function0 onBack, Function0 onRetry, Modifier modifier, int padding, int tint, int mode) {
        this.mode = mode;
        this.loginState = loginState;
        this.requestState = requestState;
        this.onAction = onAction;
        this.onBack = onBack;
        this.onRetry = onRetry;
        this.modifier = modifier;
        this.padding = padding;
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Mode 0 calls bindLoginItemState; any other mode calls bindLoginItemWithState. Both
        // receive the stored values followed by the Composer and the unboxed int, so a null second
        // argument throws NullPointerException.
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return NavigationDrawerItemKt.bindLoginItemState(this.loginState, this.requestState, this.onAction, this.onBack, this.onRetry, this.modifier, this.padding, this.tint, composer, intValue);
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return NavigationDrawerItemKt.bindLoginItemWithState(this.loginState, this.requestState, this.onAction, this.onBack, this.onRetry, this.modifier, this.padding, this.tint, composer, intValue);
            }
        }
    }
}
