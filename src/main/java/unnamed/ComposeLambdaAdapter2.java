/*
 * Carries a label and a Function0 into a Function1. The argument is handed, with both, to one of
 * three static helpers chosen by the kind number: announce text binding, bottom sheet semantics or
 * drawer semantics.
 */
package unnamed;

import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tw.com.lanvotix.android.animad.databinding.AnnounceBinding;
import tw.com.lanvotix.android.animad.ui.compose.component.widget.AnnounceKt;

public final class ComposeLambdaAdapter2 implements Function1 {
    public final int $kind;
    public final String label;
    public final Function0 function;

    /**
     * The kind comes last in this parameter list, after the label and the function.
     */
    public ComposeLambdaAdapter2(String str, Function0 function0, int i) {
        this.$kind = i;
        this.label = str;
        this.function = function0;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.$kind) {
            case 0:
                return AnnounceKt.bindAnnounceText(this.label, this.function, (AnnounceBinding) obj);
            case 1:
                return ModalBottomSheetKt.m(this.label, this.function, (SemanticsPropertyReceiver) obj);
            default:
                return NavigationDrawerKt.m(this.label, this.function, (SemanticsPropertyReceiver) obj);
        }
    }
}
