/*
 * Wraps one of three callbacks as a single-argument function, with receiver, index, value and
 * state captured at construction and their types set by kind. Kinds 0 and 1 call
 * TextFieldCoreModifierNode.b and .c with the node, the index, a Placeable, a MeasureScope and the
 * PlacementScope given to invoke. Any other kind calls AnimeListKt.handleCardFocusChange with a
 * LazyListState, the index, a Function0, a MutableState and the FocusState given to invoke.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.text.input.internal.TextFieldCoreModifierNode;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tw.com.lanvotix.android.animad.tv.compose.component.list.AnimeListKt;

public final class MeasureLambda implements Function1 {
	public final int kind;
	@NonNull
	public final Object receiver;
	public final int index;
	public final Object value;
	public final Object state;
	
	//--------------------------------------------------------------------------------------------//
	
	public MeasureLambda(int index, int kind, @NonNull Object receiver, Object value, Object state) {
		super();
		this.kind = kind;
		this.receiver = receiver;
		this.index = index;
		this.value = value;
		this.state = state;
	}
	
	//--------------------------------------------------------------------------------------------//
	
	@Override
	public final Object invoke(Object o) {
		Object result;
		switch (kind) {
			case 0:
				result = TextFieldCoreModifierNode.b((TextFieldCoreModifierNode) receiver, index, ((Placeable) (Object) value), (MeasureScope) state, (Placeable.PlacementScope) o);
				break;
			case 1:
				result = TextFieldCoreModifierNode.c((TextFieldCoreModifierNode) receiver, index, ((Placeable) (Object) value), (MeasureScope) state, (Placeable.PlacementScope) o);
				break;
			default:
				result = AnimeListKt.handleCardFocusChange((LazyListState) receiver, index, (Function0) value, (MutableState) state, (FocusState) o);
				break;
		}
		return result;
	}
}
