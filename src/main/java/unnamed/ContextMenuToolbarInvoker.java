/*
 * Adapts one AndroidTextContextMenuToolbarProvider into a Function1 whose behaviour is fixed by
 * index at construction. invoke passes the provider and its single argument to one of four static
 * helpers. It casts the argument to Function0 for index 0 and to DisposableEffectScope for any
 * index above 2.
 */
package unnamed;

import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider;
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider_androidKt;
import androidx.compose.runtime.DisposableEffectScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ContextMenuToolbarInvoker implements Function1 {
    // selects which provider callback this instance forwards to
    public final int index;
    public final AndroidTextContextMenuToolbarProvider provider;

    public ContextMenuToolbarInvoker(AndroidTextContextMenuToolbarProvider provider, int index) {
        this.index = index;
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object argument) {
        int index = this.index;
        AndroidTextContextMenuToolbarProvider p = this.provider;
        // Indices 1 and 2 pass the argument on uncast. A wrong argument type for index 0 or for
        // the default branch fails with ClassCastException.
        switch (index) {
            case 0:
                return AndroidTextContextMenuToolbarProvider.h(p, (Function0) argument);
            case 1:
                return AndroidTextContextMenuToolbarProvider.c(p, argument);
            case 2:
                return AndroidTextContextMenuToolbarProvider.f(p, argument);
            default:
                return AndroidTextContextMenuToolbarProvider_androidKt.c(p, (DisposableEffectScope) argument);
        }
    }
}
