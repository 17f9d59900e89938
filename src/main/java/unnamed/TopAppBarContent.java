package unnamed;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Captures every argument of a top app bar composable so it can be called later as a Function2 of
 * a Composer and an int. invoke casts those two arguments and forwards the stored title, modifier,
 * navigation icon, actions, insets, colours, scroll behaviour and two ints. These go to one of
 * four AppBarKt functions chosen by kind, and invoke returns that function's result.
 */
public final class TopAppBarContent implements Function2 {

	/**
	 * 0 selects AppBarKt.s, 1 selects c, 2 selects h, and any other value selects k.
	 */
	public final int kind;
	public final Function2 title;
	public final Modifier modifier;
	public final Function2 navigationIcon;
	public final Function3 actions;
	public final WindowInsets windowInsets;
	public final TopAppBarColors colors;
	public final TopAppBarScrollBehavior scrollBehavior;
	/**
	 * Taken from the constructor's first two int parameters and passed on unchanged before the
	 * Composer. The third int becomes kind.
	 */
	public final int collapsedHeight;
	public final int expandedHeight;

	public TopAppBarContent(Function2 function2, Modifier modifier, Function2 function22, Function3 function3, WindowInsets windowInsets, TopAppBarColors topAppBarColors, TopAppBarScrollBehavior topAppBarScrollBehavior, int i, int i1, int i2) {
		this.kind = i2;
		this.title = function2;
		this.modifier = modifier;
		this.navigationIcon = function22;
		this.actions = function3;
		this.windowInsets = windowInsets;
		this.colors = topAppBarColors;
		this.scrollBehavior = topAppBarScrollBehavior;
		this.collapsedHeight = i;
		this.expandedHeight = i1;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		int i5 = kind;
		switch (i5) {
			case 0: {
				Composer composer = (Composer) obj;
				int intValue = (Integer) obj2;
				return AppBarKt.s(this.title, this.modifier, this.navigationIcon,
						this.actions, this.windowInsets, this.colors, this.scrollBehavior,
						this.collapsedHeight, this.expandedHeight, composer, intValue);
			}
			case 1: {
				Composer composer2 = (Composer) obj;
				int intValue2 = (Integer) obj2;
				return AppBarKt.c(this.title, this.modifier, this.navigationIcon,
						this.actions, this.windowInsets, this.colors, this.scrollBehavior,
						this.collapsedHeight, this.expandedHeight, composer2, intValue2);
			}
			case 2: {
				Composer composer3 = (Composer) obj;
				int intValue3 = (Integer) obj2;
				return AppBarKt.h(this.title, this.modifier, this.navigationIcon,
						this.actions, this.windowInsets, this.colors, this.scrollBehavior,
						this.collapsedHeight, this.expandedHeight, composer3, intValue3);
			}
			default: {
				Composer composer4 = (Composer) obj;
				int intValue4 = (Integer) obj2;
				return AppBarKt.k(this.title, this.modifier, this.navigationIcon,
						this.actions, this.windowInsets, this.colors, this.scrollBehavior,
						this.collapsedHeight, this.expandedHeight, composer4, intValue4);
			}
		}
	}
}
