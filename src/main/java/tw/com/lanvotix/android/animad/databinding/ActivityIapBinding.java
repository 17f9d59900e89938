package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import tw.com.lanvotix.android.animad.R;

/**
 * View binding for <code>activity_iap.xml</code>.
 */
public final class ActivityIapBinding implements ViewBinding {

    /**
     * This layout exposes no child views, so the binding wraps only the root.
     */
    private final LinearLayout rootView;

    /**
     * Constructor of {@link ActivityIapBinding}.
     * <p>
     * Call {@link #inflate(LayoutInflater)},
     * {@link #inflate(LayoutInflater, ViewGroup, boolean)}, or {@link #bind(View)} to obtain
     * instances of {@link ActivityIapBinding}.
     */
    private ActivityIapBinding(final LinearLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * The root element of {@link ActivityIapBinding}.
     * @return The root element instance of this view binding instance.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Bind the given <code>view</code> as the root element of a new {@link ActivityIapBinding}.
     * @param view
     * The root view of an inflated <code>R.layout.activity_iap</code>.
     * @return
     * The binding. A <code>null</code> view throws NullPointerException.
     */
    public static ActivityIapBinding bind(final View view) {
        // No child is looked up, so the only failure handled is a null view. It is reported under
        // the literal name "rootView" rather than a resource name.
        if (view != null) {
            // A non-null view that is not a LinearLayout fails this cast with a
            // ClassCastException.
            return new ActivityIapBinding((LinearLayout) view);
        } else {
            throw new NullPointerException("rootView");
        }
    }
    
    /**
     * Inflate <code>R.layout.activity_iap</code> into an {@link ActivityIapBinding}.
     * @param inflater
     * The {@link LayoutInflater} used to inflate the layout.
     * @param parent
     * The {@link ViewGroup} whose layout parameters are used, and to which the inflated view is
     * added when <code>attachToParent</code> is <code>true</code>.
     * @param attachToParent
     * Whether or not to attach the inflated view to the <code>parent</code>.
     * @return
     * The binding of the inflated view.
     */
    public static ActivityIapBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflating without attaching keeps the returned view equal to the layout root. parent
        // only supplies layout params.
        final View view = inflater.inflate(R.layout.activity_iap, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, since addView is called on it.
            parent.addView(view);
        }
        return ActivityIapBinding.bind(view);
    }

    /**
     * Inflate <code>R.layout.activity_iap</code> into an {@link ActivityIapBinding}.
     * <p>
     * The same as calling {@link #inflate(LayoutInflater, ViewGroup, boolean)} with
     * <code>parent</code> and <code>attachToParent</code> being <code>null</code> and
     * <code>false</code> respectively.
     * @param inflater
     * The {@link LayoutInflater} used to inflate the layout.
     * @return
     * The binding of the inflated view.
     */
    public static ActivityIapBinding inflate(final LayoutInflater inflater) {
        // With a null parent, the root's layout_* attributes yield no layout params until the view
        // is added somewhere.
        return ActivityIapBinding.inflate(inflater, null, false);
    }
}
