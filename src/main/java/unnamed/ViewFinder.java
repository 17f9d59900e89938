/*
 * Finds the view that should take an unhandled key event. findChildView searches only views
 * recorded in registeredViews, tries children before the view itself, and returns the first view
 * whose tagged listeners accept the event.
 */
package unnamed;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ViewFinder {
    public SparseArray keyedValues;
    public static final ArrayList EMPTY_LIST;
    public WeakReference hostView;
    public WeakHashMap registeredViews;

    public final View findChildView(final View view, final KeyEvent event) {
        final WeakHashMap registeredViews = this.registeredViews;
        // A null map, or a view missing from it, ends the search for that branch at once, so
        // unregistered subtrees are never entered.
        if (registeredViews != null && registeredViews.containsKey(view)) {
            if (view instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup)view;
                // Children are visited from the highest index down, so higher-index children get
                // the event first.
                for (int i = viewGroup.getChildCount() - 1; i >= 0; --i) {
                    final View childView = this.findChildView(viewGroup.getChildAt(i), event);
                    if (childView != null) {
                        return childView;
                    }
                }
            }
            final ArrayList list = (ArrayList)view.getTag(2131428869);
            if (list != null) {
                // The tagged listeners are also tried from the highest index down, and the first
                // one that returns true claims the event for this view.
                for (int i = list.size() - 1; i >= 0; --i) {
                    if (((ViewCompat.OnUnhandledKeyEventListenerCompat)list.get(i)).onUnhandledKeyEvent(view, event)) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    static {
        EMPTY_LIST = new ArrayList();
    }
}
