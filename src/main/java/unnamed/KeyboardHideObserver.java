/*
 * On a destroy event, checks whether the input method manager still points at a view that is no
 * longer attached, and if so resets it through a lazily built ImmLeakHelper. Every other lifecycle
 * event is ignored.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class KeyboardHideObserver implements LifecycleEventObserver
{
	public final OnBackHost host;
	public static final Lazy<ImmLeakHelper> inputHelperLazy = LazyKt.lazy(ImmLeakHelperFactory.INSTANCE);

	public KeyboardHideObserver(OnBackHost activity)
	{
		this.host = activity;
	}

	@Override
	public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event)
	{
		if (event == Lifecycle.Event.ON_DESTROY) {
			Object systemService = this.host.getSystemService("input_method");
			InputMethodManager imm = (InputMethodManager) systemService;
			// Built on first use and shared by every observer through the static lazy.
			ImmLeakHelper input = inputHelperLazy.getValue();
			Object obj = input.getLock(imm);
			if (obj == null) {
				return;
			}
			// only reset the input method manager when its served view is detached
			boolean isDummy = false;
			// The check and the reset happen together while holding the lock the helper returned.
			// A null lock, a null served view or a still-attached view each skips the reset.
			synchronized (obj) {
				View hSender = input.getServedView(imm);
				if (hSender == null) {
					return;
				}
				if (hSender.isAttachedToWindow()) {
					return;
				}
				isDummy = input.reset(imm);
			}
			if (isDummy) {
				imm.isActive();
			}
		}
	}
}
