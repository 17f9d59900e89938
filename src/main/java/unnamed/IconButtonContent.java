/*
 * Captures every argument of an icon button composable so it can be called later as a Function2 of
 * a Composer and an int. invoke casts those two arguments and passes them, after the stored
 * fields, to one of three IconButtonKt functions chosen by kind. It returns that function's
 * result. The two constructors differ in parameter order, and only the second lets the caller set
 * kind; the first fixes it at 0.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconButtonContent implements Function2 {

	/**
	 * 0 selects IconButtonKt.m, 1 selects g, and any other value selects k.
	 */
	public final int kind;
	public final Function0 onClick;
	public final Modifier modifier;
	public final boolean enabled;
	public final IconButtonColors colors;
	public final MutableInteractionSource interactionSource;
	public final Shape shape;
	public final Function2 content;

	/**
	 * These go through unchanged as the two int arguments just before the Composer. Their meaning
	 * is set by the called functions.
	 */
	public final int sizeStart;
	public final int sizeEnd;

	public IconButtonContent(Function0 function0, Modifier modifier, boolean z, IconButtonColors iconButtonColors, MutableInteractionSource mutableInteractionSource, Shape shape, Function2 function2, int i, int i2) {
		this.kind = 0;
		this.onClick = function0;
		this.modifier = modifier;
		this.enabled = z;
		this.colors = iconButtonColors;
		this.interactionSource = mutableInteractionSource;
		this.shape = shape;
		this.content = function2;
		this.sizeStart = i;
		this.sizeEnd = i2;
	}

	/**
	 * Takes shape before colors and the interaction source, unlike the first constructor, and
	 * takes kind as its last argument.
	 */
	public IconButtonContent(Function0 function0, Modifier modifier, boolean z, Shape shape, IconButtonColors iconButtonColors, MutableInteractionSource mutableInteractionSource, Function2 function2, int i, int i2, int i3) {
		this.kind = i3;
		this.onClick = function0;
		this.modifier = modifier;
		this.enabled = z;
		this.shape = shape;
		this.colors = iconButtonColors;
		this.interactionSource = mutableInteractionSource;
		this.content = function2;
		this.sizeStart = i;
		this.sizeEnd = i2;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		int i5 = kind;
		switch (i5) {
			case 0: {
				Composer composer = (Composer) obj;
				int intValue = (Integer) obj2;
				return IconButtonKt.m(this.onClick, this.modifier, this.enabled,
						this.colors, this.interactionSource, this.shape, this.content,
						this.sizeStart, this.sizeEnd, composer, intValue);
			}
			case 1: {
				Composer composer2 = (Composer) obj;
				int intValue2 = (Integer) obj2;
				return IconButtonKt.g(this.onClick, this.modifier, this.enabled,
						this.colors, this.interactionSource, this.shape, this.content,
						this.sizeStart, this.sizeEnd, composer2, intValue2);
			}
			default: {
				Composer composer3 = (Composer) obj;
				int intValue3 = (Integer) obj2;
				return IconButtonKt.k(this.onClick, this.modifier, this.enabled,
						this.colors, this.interactionSource, this.shape, this.content,
						this.sizeStart, this.sizeEnd, composer3, intValue3);
			}
		}
	}
}
