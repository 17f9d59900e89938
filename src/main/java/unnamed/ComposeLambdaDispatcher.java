/*
 * Packs many single-argument Compose callbacks into one Function1 class. The index fixed at
 * construction picks which branch invoke runs. That branch casts its one argument to the type it
 * expects and either forwards it to a static helper or acts on it inline. Each instance serves one
 * callback, and an argument of the wrong type for its index throws ClassCastException from the
 * cast.
 */
package unnamed;

import androidx.compose.foundation.gestures.TargetedFlingBehaviorKt;
import androidx.compose.foundation.text.TextFieldKeyInput;
import androidx.compose.foundation.text.TextFieldKeyInputKt;
import androidx.compose.foundation.text.TextFieldScrollerPosition;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.input.internal.TextFieldKeyEventHandler;
import androidx.compose.foundation.text.input.internal.selection.SelectionMovementDeletionContext;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.CompositingStrategy;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.input.TextFieldValue;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ComposeLambdaDispatcher implements Function1 {

    /**
     * Set once in the constructor and never changed. Values 0 to 28 select an explicit case; any
     * other value, negative or above 28, falls to the default branch.
     */
    public final int fxIndex;

    public ComposeLambdaDispatcher(int index) {
        this.fxIndex = index;
    }

    @Override
    public final Object invoke(Object o1) {
        switch (fxIndex) {
            case 0: return TargetedFlingBehaviorKt.a((Float) o1);
            case 1: return TextFieldKeyEventHandler.b((SelectionMovementDeletionContext) o1);
            case 2: return TextFieldKeyEventHandler.a((SelectionMovementDeletionContext) o1);
            case 3: return TextFieldKeyInput.a((TextFieldPreparedSelection) o1);
            case 4: return TextFieldKeyInput.j((TextFieldPreparedSelection) o1);
            case 5: return TextFieldKeyInput.f((TextFieldPreparedSelection) o1);
            case 6: return TextFieldKeyInput.e((TextFieldPreparedSelection) o1);
            case 7: return TextFieldKeyInput.b((TextFieldPreparedSelection) o1);
            case 8: return TextFieldKeyInput.c((TextFieldPreparedSelection) o1);
            case 9: return TextFieldKeyInput.i((TextFieldPreparedSelection) o1);
            case 10: return TextFieldKeyInput.h((TextFieldPreparedSelection) o1);
            case 11: return TextFieldKeyInput.d((TextFieldValue) o1);
            case 12: return TextFieldKeyInputKt.b((TextFieldValue) o1);
            case 13: return TextFieldScrollerPosition.b((List) o1);
            case 14: return TextFieldSelectionManager.a((TextFieldValue) o1);
            case 15: return TextFieldSelectionState.d((Rect) o1);
            // Unlike the other branches, index 16 passes its argument on without a cast.
            case 16: return TextFieldValue.b(o1);
            // The cast still throws for an argument that is not a TextLayoutResult, but the value
            // is otherwise unused and Unit is returned; index 21 behaves the same way.
            case 17: {
                TextLayoutResult r = (TextLayoutResult) o1;
                return Unit.INSTANCE;
            }
            // Indexes 18 and 22 run the same body. They set the graphics layer's compositing
            // strategy to offscreen, so the layer's content is drawn into an offscreen buffer
            // before being composited, then return Unit.
            case 18: {
                ((GraphicsLayerScope) o1).setCompositingStrategy_aDBOjCE(CompositingStrategy.Companion.getOffscreen__NrFUSI());
                return Unit.INSTANCE;
            }
            case 19: return TextKt.l((TextLayoutResult) o1);
            case 20: return TextKt.m((TextLayoutResult) o1);
            case 21: {
                TextLayoutResult r = (TextLayoutResult) o1;
                return Unit.INSTANCE;
            }
            case 22: {
                ((GraphicsLayerScope) o1).setCompositingStrategy_aDBOjCE(CompositingStrategy.Companion.getOffscreen__NrFUSI());
                return Unit.INSTANCE;
            }
            case 23: return TextKt.h((TextLayoutResult) o1);
            case 24: return TextKt.e((TextLayoutResult) o1);
            case 25: return TextLinkScope.i((AnnotatedString.Range) o1);
            case 26: return TextLinkScope.a((SemanticsPropertyReceiver) o1);
            case 27: return TimePickerKt.a((SemanticsPropertyReceiver) o1);
            case 28: return TimePickerKt.y((SemanticsPropertyReceiver) o1);
            // The fallback covers index 29 and any unexpected value. An out-of-range index does
            // not fail here; it routes to this handler and needs a SemanticsPropertyReceiver
            // argument.
            default:
                return TimePickerKt.l((SemanticsPropertyReceiver) o1);
        }
    }
}
