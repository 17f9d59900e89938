/*
 * Holds typed references to the views of the tv_fragment_category_search layout: a title, a scroll
 * view, a spacer and three label/list pairs. The two inflate methods build the view tree and hand
 * its root to bind. bind resolves every required child by id and either returns a fully populated
 * instance or throws naming the first id it could not find. Instances are immutable, and only bind
 * creates them, so a caller never sees a null field.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvFragmentCategorySearchBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind passes the same ConstraintLayout here and to the public rootView
     * field.
     */
    private final ConstraintLayout rootView_;

    public final TextView categorySearchLabel;

    public final RecyclerView categorySearchRecyclerView;

    /**
     * Always the same object as rootView_, because bind passes rootLayout for both constructor
     * slots.
     */
    public final ConstraintLayout rootView;

    public final ScrollView scrollView;

    public final View spacer;

    public final TextView tagSearchLabel;

    public final RecyclerView tagSearchRecyclerView;

    public final TextView targetSearchLabel;

    public final RecyclerView targetSearchRecyclerView;

    public final TextView titleView;

    /**
     * Private, so bind is the only way to build an instance, and bind calls it only after all nine
     * lookups succeed.
     */
    private TvFragmentCategorySearchBinding(ConstraintLayout rootView_, TextView categorySearchLabel,
            RecyclerView categorySearchRecyclerView, ConstraintLayout rootView,
            ScrollView scrollView, View spacer, TextView tagSearchLabel,
            RecyclerView tagSearchRecyclerView, TextView targetSearchLabel,
            RecyclerView targetSearchRecyclerView, TextView titleView) {
        this.rootView_ = rootView_;
        this.categorySearchLabel = categorySearchLabel;
        this.categorySearchRecyclerView = categorySearchRecyclerView;
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.spacer = spacer;
        this.tagSearchLabel = tagSearchLabel;
        this.tagSearchRecyclerView = tagSearchRecyclerView;
        this.targetSearchLabel = targetSearchLabel;
        this.targetSearchRecyclerView = targetSearchRecyclerView;
        this.titleView = titleView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView_;
    }

    /**
     * With no parent, the inflater cannot resolve the root's layout parameters against a
     * container, and the result is left detached.
     */
    public static TvFragmentCategorySearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TvFragmentCategorySearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout parameters from
        // the parent without adding the view; adding happens below only on request, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.tv_fragment_category_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TvFragmentCategorySearchBinding bind(View rootView) {
        int id;
        // The id is assigned before each lookup, so a break leaves it holding the id that failed.
        // Lookups run in alphabetical id order and stop at the first missing view: if scroll_view
        // and title_view were both absent, only scroll_view would be reported.
        missingId: {
            id = R.id.category_search_label;
            TextView categorySearchLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (categorySearchLabel == null) {
                break missingId;
            }

            id = R.id.category_search_recycler_view;
            RecyclerView categorySearchRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (categorySearchRecyclerView == null) {
                break missingId;
            }

            // This cast happens after two lookups, so a missing label is reported before a root of
            // the wrong type; a non-ConstraintLayout root throws ClassCastException rather than
            // the missing-view error.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.scroll_view;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.spacer;
            View spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = R.id.tag_search_label;
            TextView tagSearchLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tagSearchLabel == null) {
                break missingId;
            }

            id = R.id.tag_search_recycler_view;
            RecyclerView tagSearchRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (tagSearchRecyclerView == null) {
                break missingId;
            }

            id = R.id.target_search_label;
            TextView targetSearchLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (targetSearchLabel == null) {
                break missingId;
            }

            id = R.id.target_search_recycler_view;
            RecyclerView targetSearchRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (targetSearchRecyclerView == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            return new TvFragmentCategorySearchBinding(rootLayout, categorySearchLabel, categorySearchRecyclerView, rootLayout, scrollView, spacer, tagSearchLabel, tagSearchRecyclerView, targetSearchLabel, targetSearchRecyclerView, titleView);
        }
        // This is reached only through a break.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the full package:type/entry form, so a missing spacer yields
        // "Missing required view with ID: " followed by the package prefix and ":id/spacer".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
