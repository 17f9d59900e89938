/*
 * Focus listener bound to one of three leanback fragments. The class-id field decides how the held
 * object is cast: 0 for BrowseFragment, 1 for BrowseSupportFragment and any other value for
 * DetailsFragment. onFocusChange acts on the details fragment when focus moves to a different
 * child. onRequestFocusInDescendants offers focus to candidate views in a fixed order and reports
 * whether one took it.
 */
package unnamed;

import android.app.Fragment;
import android.graphics.Rect;
import android.view.View;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.DetailsFragment;

public final /* synthetic */ class FragmentFocusListener implements FocusChangeListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;

    /**
     * The id must match the type of obj; a mismatch throws ClassCastException at the first
     * callback.
     */
    public /* synthetic */ FragmentFocusListener(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // unnamed.FocusChangeListener
    public final void onFocusChange(View view) {
        BrowseFragment browseFragment;
        BrowseSupportFragment browseSupportFragment;
        int i = this.$r8$classId;
        Object obj = this.f$0;
        // The default label comes first, but the switch still matches by value, so only ids other
        // than 0 and 1 reach the details branch.
        switch (i) {
            default:
                DetailsFragment detailsFragment = (DetailsFragment) obj;
                // Acts only when the view is not already the focused child of y0. Refocusing that
                // same child returns without any call.
                boolean z = view != detailsFragment.y0.getFocusedChild();
                if (z) {
                    // The first view id calls s on k() and passes true to c. The second calls t
                    // and passes false. Any other view only passes true to c.
                    if (view.getId() == 2131427804) {
                        // k() is checked for null, so c still runs when it returns null.
                        if (detailsFragment.k() != null) {
                            detailsFragment.k().s();
                        }
                        detailsFragment.c(true);
                        return;
                    }
                    if (view.getId() == 2131428976) {
                        if (detailsFragment.k() != null) {
                            detailsFragment.k().t();
                        }
                        detailsFragment.c(false);
                        return;
                    }
                    detailsFragment.c(true);
                    return;
                }
                return;
            case 1:
                browseSupportFragment = (BrowseSupportFragment) obj;
                if (!browseSupportFragment.getChildFragmentManager().K && browseSupportFragment.X) {
                    if (view.getId() == 2131427577) {
                        if (browseSupportFragment.Q) {
                            boolean destroyed = browseSupportFragment.getFragmentManager().K;
                            return;
                        }
                        return;
                    } else {
                        if (view.getId() != 2131427583 || browseSupportFragment.Q) {
                            return;
                        }
                        boolean destroyed = browseSupportFragment.getFragmentManager().K;
                        return;
                    }
                }
                return;
            case 0:
                browseFragment = (BrowseFragment) obj;
                if (!browseFragment.getChildFragmentManager().isDestroyed() && browseFragment.y0) {
                    if (view.getId() == 2131427577) {
                        if (browseFragment.x0) {
                            browseFragment.getFragmentManager().isDestroyed();
                            return;
                        }
                        return;
                    } else {
                        if (view.getId() != 2131427583 || browseFragment.x0) {
                            return;
                        }
                        browseFragment.getFragmentManager().isDestroyed();
                        return;
                    }
                }
                return;
        }
    }

    @Override // unnamed.FocusChangeListener
    public final boolean onRequestFocusInDescendants(int i, Rect rect) {
        int i2 = this.$r8$classId;
        Object obj = this.f$0;
        switch (i2) {
            case 0:
                BrowseFragment browseFragment = (BrowseFragment) obj;
                // A destroyed child fragment manager makes the method report focus as handled
                // without asking any view, which ends the search.
                if (browseFragment.getChildFragmentManager().isDestroyed()) {
                    return true;
                } else {
                    // Candidates are tried in order: q0's view, only when both y0 and x0 are set,
                    // then p0's view, then view k. The first view that accepts focus wins.
                    if (browseFragment.y0 && browseFragment.x0) {
                        Fragment fragment = browseFragment.q0;
                        if (fragment != null && fragment.getView() != null && browseFragment.q0.getView().requestFocus(i, rect)) {
                            return true;
                        }
                    }
                    Fragment fragment2 = browseFragment.p0;
                    if (fragment2 != null && fragment2.getView() != null && browseFragment.p0.getView().requestFocus(i, rect)) {
                        return true;
                    }
                    View view = browseFragment.k;
                    if (view != null && view.requestFocus(i, rect)) {
                        return true;
                    }
                }
                // Breaking here falls through to return false when no candidate accepted focus.
                break;
            case 1:
                BrowseSupportFragment browseSupportFragment = (BrowseSupportFragment) obj;
                // Same early true as the BrowseFragment case, using the child fragment manager's K
                // flag.
                if (browseSupportFragment.getChildFragmentManager().K) {
                    return true;
                }
                boolean z = browseSupportFragment.X;
                if (z && browseSupportFragment.Q) {
                    androidx.fragment.app.Fragment fragment3 = browseSupportFragment.z;
                    if (fragment3 != null && fragment3.getView() != null && browseSupportFragment.z.getView().requestFocus(i, rect)) {
                        return true;
                    }
                }
                androidx.fragment.app.Fragment fragment4 = browseSupportFragment.y;
                // The short-circuit OR tries y's view before the title view. Each is skipped when
                // null.
                if ((fragment4 != null && fragment4.getView() != null && browseSupportFragment.y.getView().requestFocus(i, rect)) || (browseSupportFragment.getTitleView() != null && browseSupportFragment.getTitleView().requestFocus(i, rect))) {
                    return true;
                }
                break;
        }
        // Also reached for any id other than 0 or 1, so a DetailsFragment listener never takes
        // focus through this method.
        return false;
    }
}
