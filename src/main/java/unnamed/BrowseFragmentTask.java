/*
 * Runnable that applies one of three updates to a leanback BrowseSupportFragment, chosen by the
 * action code fixed at construction. Code 0 enables headers, code 1 disables them, and any other
 * code resets the title view's start margin after calling into the fragment's other members.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.BrowseSupportFragment;

public final class BrowseFragmentTask implements Runnable {
    public final int action;
    public final BrowseSupportFragment fragment;

    public BrowseFragmentTask(final BrowseSupportFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // Every code other than 0 and 1 lands here.
            default: {
                fragment.g(fragment.Q);
                final View view = fragment.getTitleViewAdapter().b();
                // The title view may be absent, in which case only the margin reset is skipped.
                if (view != null) {
                    final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    layoutParams.setMarginStart(0);
                    view.setLayoutParams(layoutParams);
                }
                fragment.x.f(true);
                return;
            }
            // Cases 1 and 0 mirror each other, passing opposite booleans to the same three calls.
            case 1: {
                fragment.z.setHeadersEnabled(false);
                fragment.g(false);
                fragment.e(true);
                return;
            }
            case 0: {
                fragment.z.setHeadersEnabled(true);
                fragment.g(true);
                fragment.e(false);
                return;
            }
        }
    }
}
