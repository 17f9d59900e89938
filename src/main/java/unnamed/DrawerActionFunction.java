/*
 * Binds a label, a DrawerState and a CoroutineScope to one SemanticsPropertyReceiver callback.
 * When invoked, it passes all three plus the receiver to one of two NavigationDrawerKt functions,
 * chosen by kind: 0 picks o, any other value picks q.
 */
package unnamed;

import androidx.compose.material3.DrawerState;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class DrawerActionFunction implements Function1<SemanticsPropertyReceiver, Object> {
    public final int kind;
    public final CoroutineScope coroutineScope;
    public final DrawerState drawerState;
    public final String label;

    /**
     * The constructor's argument order (label, state, scope, kind) differs from the field order.
     * Callers must follow this signature, not the field listing.
     */
    public DrawerActionFunction(String s, DrawerState state, CoroutineScope scope, int i) {
        this.kind = i;
        this.label = s;
        this.drawerState = state;
        this.coroutineScope = scope;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(SemanticsPropertyReceiver semanticsPropertyReceiver) {
        switch (this.kind) {
            case 0:
                return NavigationDrawerKt.o(this.label, this.drawerState, this.coroutineScope, semanticsPropertyReceiver);
            default:
                return NavigationDrawerKt.q(this.label, this.drawerState, this.coroutineScope, semanticsPropertyReceiver);
        }
    }
}
