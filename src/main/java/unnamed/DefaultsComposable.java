/*
 * Two-argument function that captures styling arguments for either a bottom sheet or a tab row.
 * When invoked with a Composer and an integer, it forwards all of them to the matching defaults
 * helper. The constructor used fixes the mode: the BottomSheetDefaults one sets 0 and the
 * TabRowDefaults one sets 1. All fields are final, so each instance always calls the same helper
 * with the same captured values.
 */
package unnamed;

import androidx.compose.material3.BottomSheetDefaults;
import androidx.compose.material3.TabRowDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function2;

public final class DefaultsComposable implements Function2
{
	public final Object defaults;
	public final float minWidth;
	public final int rowIndex;
	public final Shape shape;
	public final float minHeight;
	public final long color;
	public final int count;
	public final Modifier modifier;
	/**
	 * Only 0 or 1, since those are the only values the constructors assign.
	 */
	public final int mode;

	public DefaultsComposable(BottomSheetDefaults bottomSheetDefaults, Modifier modifier, float minWidth, float minHeight, Shape shape, long color, int rowIndex, int count)
	{
		this.mode = 0;
		this.defaults = bottomSheetDefaults;
		this.modifier = modifier;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		this.shape = shape;
		this.color = color;
		this.rowIndex = rowIndex;
		this.count = count;
	}

	/**
	 * Takes color before shape, the reverse of the bottom-sheet constructor, matching the order
	 * its helper is called with.
	 */
	public DefaultsComposable(TabRowDefaults tabRowDefaults, Modifier modifier, float minWidth, float minHeight, long color, Shape shape, int rowIndex, int count)
	{
		this.mode = 1;
		this.defaults = tabRowDefaults;
		this.modifier = modifier;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		this.color = color;
		this.shape = shape;
		this.rowIndex = rowIndex;
		this.count = count;
	}

	@Override
	public final Object invoke(Object composerArg, Object changedArg)
	{
		switch(this.mode)
		{
			case 0:
			{
				Composer composer = (Composer) composerArg;
				// changedArg must be an Integer, otherwise the cast throws ClassCastException; the
				// boxing round trip leaves the value unchanged.
				int intValue = Integer.valueOf((int) ((Integer) changedArg).intValue()).intValue();				
				return BottomSheetDefaults.b((BottomSheetDefaults)(this.defaults), this.modifier, this.minWidth, this.minHeight, this.shape, this.color, this.rowIndex, this.count, composer, intValue);
			}
				
			// Reached only with mode 1, from the TabRowDefaults constructor.
			default:
			{				
				Composer composer2 = (Composer) composerArg;
				int intValue2 = Integer.valueOf((int) ((Integer) changedArg).intValue()).intValue();				
				return TabRowDefaults.a((TabRowDefaults) (this.defaults), this.modifier, this.minWidth, this.minHeight, this.color, this.shape, this.rowIndex, this.count, composer2, intValue2);
			}
		}
	}
}
