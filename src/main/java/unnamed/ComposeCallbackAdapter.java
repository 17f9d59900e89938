/*
 * Packs many one-argument Compose callbacks into one Function1 class. The kind number chosen at
 * construction picks which static helper receives the stored Function0 together with the call's
 * argument, cast to the type that helper takes. Nothing is computed here: invoke returns whatever
 * the chosen helper returns.
 */
package unnamed;

import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.foundation.text.input.internal.TextFieldDragAndDropNode_androidKt;
import androidx.compose.foundation.text.selection.SelectionManager_androidKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.SheetState;
import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.unit.Density;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tw.com.lanvotix.android.animad.tv.compose.card.BangumiScheduleCardKt;
import tw.com.lanvotix.android.animad.tv.compose.component.button.TvTagButtonKt;

public final class ComposeCallbackAdapter implements Function1 {
    /**
     * Picks the branch in invoke. Values 0 to 12 each select one helper, and any other value,
     * including a negative one, falls through to the TV tag button focus handler.
     */
    public final int $kind;
    public final Function0 function;

    public ComposeCallbackAdapter(int i, Function0 function0) {
        this.$kind = i;
        this.function = function0;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.$kind;
        Function0 function0 = this.function;
        // The cast depends on the kind: a graphics layer scope for 0, 1 and 6; a focus state for 2
        // and the default; a draw scope for 3; a pointer change for 4; a Throwable for 5; a
        // semantics receiver for 7 and 8; a density for 9 and 12; a Float for 10; and a
        // drag-and-drop event for 11. An argument of the wrong type throws ClassCastException
        // before the helper runs.
        switch (i) {
            case 0:
                return AppBarKt.g(function0, (GraphicsLayerScope) obj);
            case 1:
                return AppBarKt.d(function0, (GraphicsLayerScope) obj);
            case 2:
                return BangumiScheduleCardKt.onFocusChangedAction(function0, (FocusState) obj);
            case 3:
                return DefaultTwoRowsTopAppBarOverride.g(function0, (DrawScope) obj);
            case 4:
                return DragGestureDetectorKt.i(function0, (PointerInputChange) obj);
            case 5:
                return ModalBottomSheetKt.o(function0, (Throwable) obj);
            case 6:
                return NavigationItemKt.d(function0, (GraphicsLayerScope) obj);
            case 7:
                return ProgressIndicatorKt.l(function0, (SemanticsPropertyReceiver) obj);
            case 8:
                return ProgressIndicatorKt.z(function0, (SemanticsPropertyReceiver) obj);
            case 9:
                return SelectionManager_androidKt.e(function0, (Density) obj);
            case 10:
                return SheetState.c(function0, (Float) obj);
            case 11:
                return TextFieldDragAndDropNode_androidKt.a(function0, (DragAndDropEvent) obj);
            case 12:
                return TextFieldSelectionManager_androidKt.d(function0, (Density) obj);
            // Kinds 13 and above, and any negative kind, all land here.
            default:
                return TvTagButtonKt.onFocusChangedAction(function0, (FocusState) obj);
        }
    }
}
