/*
 * Zero-argument function that holds a sheet state and three animation specs and forwards them, in
 * the same order, to one of two sheet helpers. The class-id field picks the helper: 0 calls
 * BottomSheetScaffoldKt.c and any other value calls ModalBottomSheetKt.d. The helper's result is
 * returned as is.
 */
package unnamed;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.SheetState;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class SheetLambda implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ SheetState f$0;
    public final /* synthetic */ FiniteAnimationSpec f$1;
    public final /* synthetic */ FiniteAnimationSpec f$2;
    public final /* synthetic */ FiniteAnimationSpec f$3;

    /**
     * The id comes last, after the state and the three specs, which keep their order as f$1 to
     * f$3.
     */
    public /* synthetic */ SheetLambda(SheetState sheetState, FiniteAnimationSpec finiteAnimationSpec, FiniteAnimationSpec finiteAnimationSpec2, FiniteAnimationSpec finiteAnimationSpec3, int i) {
        this.$r8$classId = i;
        this.f$0 = sheetState;
        this.f$1 = finiteAnimationSpec;
        this.f$2 = finiteAnimationSpec2;
        this.f$3 = finiteAnimationSpec3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The id is read on each call but never changes, so one instance always calls the same
        // helper.
        switch (this.$r8$classId) {
            case 0:
                SheetState sheetState = this.f$0;
                return BottomSheetScaffoldKt.c(sheetState, this.f$1, this.f$2, this.f$3);
            default:
                SheetState sheetState2 = this.f$0;
                return ModalBottomSheetKt.d(sheetState2, this.f$1, this.f$2, this.f$3);
        }
    }
}
