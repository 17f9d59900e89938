/*
 * Zero-argument function that, on each invoke, calls one of four library helpers chosen by
 * switchId, passing the captured flag and arg.
 */
package unnamed;

import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter;
import androidx.compose.material3.ExposedDropdownMenuKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class ComposeSupplier implements Function0 {

    public final int switchId;
    public final boolean flag;
    /**
     * Its runtime type must suit the chosen case: MutableSharedFlow for 0, Function0 for 1,
     * LegacyPlatformTextInputServiceAdapter for 2 and FocusRequester otherwise, or the cast throws
     * ClassCastException.
     */
    public final Object arg;

    public ComposeSupplier(int switchId, Object arg, boolean flag) {
        this.switchId = switchId;
        this.flag = flag;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {

        switch (switchId) {
            case 0:
                return BasicTextFieldKt.j(flag, (MutableSharedFlow) arg);

            case 1:
                return ContextMenuUiKt.d(flag, (Function0) arg);

            case 2:
                return CoreTextFieldKt.c(flag, (LegacyPlatformTextInputServiceAdapter) arg);

            // Taken for switchId 3 and for any value outside 0 to 2.
            default:
                return ExposedDropdownMenuKt.b(flag, (FocusRequester) arg);
        }
    }
}
