/*
 * Supplies Drawable instances for a constant state in one of two modes fixed by the constructor.
 * Kind 0 wraps another ConstantState: each newDrawable asks it for a fresh child, puts the child
 * in a new WrapperDrawable and points the child's callback at the wrapper. In that mode,
 * configuration and theme queries go to the wrapped state. Kind 1 holds one SharedDrawable and
 * returns that same object.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class WrappedConstantState extends Drawable.ConstantState {

	public final int kind;
	public final Object delegate;

	public WrappedConstantState(Drawable.ConstantState state) {
		this.kind = 0;
		this.delegate = state;
	}

	public WrappedConstantState(SharedDrawable state) {
		this.kind = 1;
		this.delegate = state;
	}

	@Override
	public final Drawable newDrawable() {
		int i = this.kind;
		Object delegate = this.delegate;
		switch (i) {
			case 0:
				WrapperDrawable drawable = new WrapperDrawable(null, 0);
				Drawable child = ((Drawable.ConstantState) delegate).newDrawable();
				drawable.wrapped = child;
				child.setCallback(drawable.callback);
				return drawable;
			default:
				// No new drawable is made, so every caller in this mode receives the same
				// SharedDrawable.
				return (SharedDrawable) delegate;
		}
	}

	@Override
	public Drawable newDrawable(Resources res) {
		int i = this.kind;
		Object obj = this.delegate;
		switch (i) {
			case 0:
				WrapperDrawable drawable = new WrapperDrawable(null, 0);
				Drawable child = ((Drawable.ConstantState) obj).newDrawable(res);
				drawable.wrapped = child;
				child.setCallback(drawable.callback);
				return drawable;
			default:
				// Kind 1 uses the base ConstantState version, which on the platform delegates to
				// newDrawable() and so returns the shared drawable.
				return super.newDrawable(res);
		}
	}

	@Override
	public Drawable newDrawable(Resources res, Resources.Theme theme) {
		int i = this.kind;
		Object obj = this.delegate;
		switch (i) {
			case 0:
				WrapperDrawable drawable = new WrapperDrawable(null, 0);
				Drawable child = ((Drawable.ConstantState) obj).newDrawable(res, theme);
				drawable.wrapped = child;
				child.setCallback(drawable.callback);
				return drawable;
			default:
				return super.newDrawable(res, theme);
		}
	}

	@Override
	public final int getChangingConfigurations() {
		switch (this.kind) {
			case 0:
				return ((Drawable.ConstantState) this.delegate).getChangingConfigurations();
			default:
				// Kind 1 reports no changing configurations.
				return 0;
		}
	}

	@Override
	public boolean canApplyTheme() {
		switch (this.kind) {
			case 0:
				return ((Drawable.ConstantState) this.delegate).canApplyTheme();
			default:
				return super.canApplyTheme();
		}
	}
}
