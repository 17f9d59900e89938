package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

/**
 * View binding for <code>activity_category_search.xml</code>.
 */
public final class ActivityCategorySearchBinding implements ViewBinding {

    /**
     * bind casts the given view to CoordinatorLayout, so the layout root must be one.
     */
    private final CoordinatorLayout rootView;
    public final SelectorViewBinding selectorView;

    /**
     * Constructor of {@link ActivityCategorySearchBinding}.
     * <p>
     * Call {@link #inflate(LayoutInflater)},
     * {@link #inflate(LayoutInflater, ViewGroup, boolean)}, or {@link #bind(View)} to obtain
     * instances of {@link ActivityCategorySearchBinding}.
     */
    private ActivityCategorySearchBinding(final CoordinatorLayout rootView, final SelectorViewBinding selectorView) {
        this.rootView = rootView;
        this.selectorView = selectorView;
    }

    /**
     * The root element of {@link ActivityCategorySearchBinding}.
     * @return The root element instance of this view binding instance.
     */
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Bind the given <code>view</code> as the root element of a new
     * {@link ActivityCategorySearchBinding}.
     * @param view
     * The root view of an inflated <code>R.layout.activity_category_search</code>.
     * @return
     * The binding. A missing required view throws NullPointerException.
     */
    public static ActivityCategorySearchBinding bind(final View view) {
        // Find ids of the views defined in activity_category_search.xml.
        final int selectorViewId = R.id.selector_view;

        // Find the views, or else throw for the first missing one.
        final View selectorViewLayout = ViewBindings.findChildViewById(view, selectorViewId);
        // There is only one required child, so there is no missingId tracking. The report always
        // names selector_view.
        if (selectorViewLayout != null) {
            // The nested binding is created from the found child and stored as returned.
            final SelectorViewBinding selectorView = SelectorViewBinding.bind(selectorViewLayout);
            return new ActivityCategorySearchBinding((CoordinatorLayout) view, selectorView);
        }

        // If the view cannot be found, report with its id.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(selectorViewId));
    }

    /**
     * Inflate <code>R.layout.activity_category_search</code> into an
     * {@link ActivityCategorySearchBinding}.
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
    public static ActivityCategorySearchBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflating without attaching keeps the returned view equal to the layout root. parent
        // only supplies layout params.
        final View view = inflater.inflate(R.layout.activity_category_search, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, since addView is called on it.
            parent.addView(view);
        }
        return ActivityCategorySearchBinding.bind(view);
    }

    /**
     * Inflate <code>R.layout.activity_category_search</code> into an
     * {@link ActivityCategorySearchBinding}.
     * <p>
     * The same as calling {@link #inflate(LayoutInflater, ViewGroup, boolean)} with
     * <code>parent</code> and <code>attachToParent</code> being <code>null</code> and
     * <code>false</code> respectively.
     * @param inflater
     * The {@link LayoutInflater} used to inflate the layout.
     * @return
     * The binding of the inflated view.
     */
    public static ActivityCategorySearchBinding inflate(final LayoutInflater inflater) {
        return ActivityCategorySearchBinding.inflate(inflater, null, false);
    }
}
