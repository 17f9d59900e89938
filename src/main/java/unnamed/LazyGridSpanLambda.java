/*
 * Turns a captured Function1 into a two-argument function whose invoke forwards the function and
 * both arguments to a static helper picked by kind. Kind 0 calls LazyGridIntervalContent.e with a
 * LazyGridItemSpanScope and an Integer. Kind 1 calls Updater.b, and any other kind calls
 * Updater.a, each with an untyped first argument and a Unit.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LazyGridSpanLambda implements Function2 {
	public final int kind;
	@NonNull
	public final Function1 function;
	
	//--------------------------------------------------------------------------------------------//
	
	public LazyGridSpanLambda(@NonNull Function1 function, int kind) {
		super();
		this.kind = kind;
		this.function = function;
	}
	
	//--------------------------------------------------------------------------------------------//
	
	@Override
	public final Object invoke(Object o, Object o2) {
		int kind = this.kind;
		Object result;
		Function1 function = this.function;
		switch (kind) {
			case 0:
				result = LazyGridIntervalContent.e(function, (LazyGridItemSpanScope) o, (Integer) o2);
				break;
			case 1:
				result = Updater.b(function, o, (Unit) o2);
				break;
			default:
				result = Updater.a(function, o, (Unit) o2);
				break;
		}
		return result;
	}
}
