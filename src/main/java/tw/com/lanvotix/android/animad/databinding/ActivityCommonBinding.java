package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import tw.com.lanvotix.android.animad.R;

/**
 * View binding for <code>activity_common.xml</code>.
 */
public final class ActivityCommonBinding implements ViewBinding {

    /**
     * The root is a plain View, not a layout type, because this binding is built on the caller's
     * parent that the layout is inflated into. No cast is applied to it.
     */
    private final View rootView;
    public final AppBarLayout appBarLayout;
    public final FrameLayout content;
    public final SubToolbarBinding subToolbar;
    public final ToolbarBinding toolbar;

    /**
     * Constructor of {@link ActivityCommonBinding}.
     * <p>
     * Call {@link #inflate(LayoutInflater, ViewGroup)} or {@link #bind(View)} to obtain instances
     * of {@link ActivityCommonBinding}.
     */
    private ActivityCommonBinding(final View rootView, final AppBarLayout appBarLayout,
            final FrameLayout content, final SubToolbarBinding subToolbar,
            final ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.content = content;
        this.subToolbar = subToolbar;
        this.toolbar = toolbar;
    }

    /**
     * The root element of {@link ActivityCommonBinding}.
     * @return The root element instance of this view binding instance.
     */
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Bind the given <code>view</code> as the root element of a new {@link ActivityCommonBinding}.
     * @param view
     * The view containing the contents of <code>R.layout.activity_common</code>.
     * @return
     * The binding. The first required view that is missing throws NullPointerException.
     */
    public static ActivityCommonBinding bind(final View view) {
        // Find ids of the views defined in activity_common.xml.
        final int appBarLayoutId = R.id.app_bar_layout;
        final int contentId = R.id.content;
        final int subToolbarId = R.id.sub_toolbar;
        final int toolbarId = R.id.toolbar;
        // The id of the view currently being looked up, reported if it is missing.
        int missingId = appBarLayoutId;

        // Find the views, or else throw for the first missing one.
        final AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, appBarLayoutId);
        if (appBarLayout != null) {
            missingId = contentId;
            final FrameLayout content = (FrameLayout) ViewBindings.findChildViewById(view, contentId);
            if (content != null) {
                missingId = subToolbarId;
                final View subToolbarRoot = ViewBindings.findChildViewById(view, subToolbarId);
                if (subToolbarRoot != null) {
                    // The sub-toolbar binding is created before the toolbar is looked up. If the
                    // toolbar is then missing, this binding is dropped and bind throws.
                    final SubToolbarBinding subToolbar = SubToolbarBinding.bind(subToolbarRoot);
                    missingId = toolbarId;
                    final View toolbarRoot = ViewBindings.findChildViewById(view, toolbarId);
                    if (toolbarRoot != null) {
                        final ToolbarBinding toolbar = ToolbarBinding.bind(toolbarRoot);
                        return new ActivityCommonBinding(view, appBarLayout, content, subToolbar, toolbar);
                    }
                }
            }
        }

        // If some of the views cannot be found, report with the id of the first missing one.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(missingId));
    }
    
    /**
     * Inflate <code>R.layout.activity_common</code> into the given <code>parent</code> and bind it
     * as an {@link ActivityCommonBinding}.
     * @param inflater
     * The {@link LayoutInflater} used to inflate the layout.
     * @param parent
     * The {@link ViewGroup} the inflated views are attached to; it becomes the root of the
     * binding. If it is <code>null</code>, this is reported and <code>null</code> is returned.
     * @return
     * The binding of <code>parent</code>.
     */
    public static ActivityCommonBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
        if (parent != null) {
            // The two-argument inflate attaches the layout's views to parent, so the lookups in
            // bind search beneath parent.
            inflater.inflate(R.layout.activity_common, parent);
            // The binding's root is parent itself, not a separate inflated view.
            return ActivityCommonBinding.bind(parent);
        } else {
            // Without a parent there is nothing to inflate into, so the literal name "parent" is
            // reported and null returned. This is also why there is no inflater-only overload.
            throw new NullPointerException("parent");
        }
    }
}
