package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tw.com.lanvotix.android.animad.R;

/**
 * View binding for <code>activity_animad.xml</code>.
 */
public final class ActivityAnimadBinding implements ViewBinding {

    /**
     * The root is typed as CoordinatorLayout because bind casts the given view to it. A root of
     * any other type fails with a ClassCastException once all the children have been found.
     */
    private final CoordinatorLayout rootView;
    public final FloatingActionButton acgQuizFab;
    public final View bottomBarShadow;
    public final AHBottomNavigation bottomNavigation;
    public final FloatingActionButton fab;
    public final FloatingActionButton seasonInfoFab;
    public final ImageView seasonInfoFabBadge;
    /**
     * This holds a nested binding for the selector layout, not a plain view. It is built from the
     * child found under selector_view.
     */
    public final SelectorViewBinding selectorView;
    
    /**
     * Constructor of {@link ActivityAnimadBinding}.
     * <p>
     * Call {@link #inflate(LayoutInflater)},
     * {@link #inflate(LayoutInflater, ViewGroup, boolean)}, or {@link #bind(View)} to obtain
     * instances of {@link ActivityAnimadBinding}.
     */
    private ActivityAnimadBinding(final CoordinatorLayout rootView,
            final FloatingActionButton acgQuizFab, final View bottomBarShadow,
            final AHBottomNavigation bottomNavigation,
            final FloatingActionButton fab,
            final FloatingActionButton seasonInfoFab,
            final ImageView seasonInfoFabBadge,
            final SelectorViewBinding selectorView) {
        this.rootView = rootView;
        this.acgQuizFab = acgQuizFab;
        this.bottomBarShadow = bottomBarShadow;
        this.bottomNavigation = bottomNavigation;
        this.fab = fab;
        this.seasonInfoFab = seasonInfoFab;
        this.seasonInfoFabBadge = seasonInfoFabBadge;
        this.selectorView = selectorView;
    }

    /**
     * The root element of {@link ActivityAnimadBinding}.
     * @return The root element instance of this view binding instance.
     */
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Bind the given <code>view</code> as the root element of a new {@link ActivityAnimadBinding}.
     * @param view
     * The root view of an inflated <code>R.layout.activity_animad</code>.
     * @return
     * The binding. The first required view that is missing throws NullPointerException.
     */
    public static ActivityAnimadBinding bind(final View view) {
        // Find ids of the views defined in activity_animad.xml.
        final int acgQuizFabId = R.id.acg_quiz_fab;
        final int bottomBarShadowId = R.id.bottom_bar_shadow;
        final int bottomNavigationId = R.id.bottom_navigation;
        final int fabId = R.id.fab;
        final int seasonInfoFabId = R.id.season_info_fab;
        final int seasonInfoFabBadgeId = R.id.season_info_fab_badge;
        final int selectorViewId = R.id.selector_view;
        // The id of the view currently being looked up, reported if it is missing.
        int missingId = acgQuizFabId;

        // Find the views, or else throw for the first missing one.
        final FloatingActionButton acgQuizFab = (FloatingActionButton) ViewBindings.findChildViewById(view, acgQuizFabId);
        // Each lookup runs only if the previous one succeeded, so lookups happen in field order
        // and stop at the first null. missingId is moved forward before each find. If the finds
        // are reordered, their missingId assignments must move with them, or the report will name
        // the wrong view.
        if (acgQuizFab != null) {
            missingId = bottomBarShadowId;
            final View bottomBarShadow = ViewBindings.findChildViewById(view, bottomBarShadowId);
            if (bottomBarShadow != null) {
                missingId = bottomNavigationId;
                final AHBottomNavigation bottomNavigation = (AHBottomNavigation) ViewBindings.findChildViewById(view, bottomNavigationId);
                if (bottomNavigation != null) {
                    missingId = fabId;
                    final FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(view, fabId);
                    if (fab != null) {
                        missingId = seasonInfoFabId;
                        final FloatingActionButton seasonInfoFab = (FloatingActionButton) ViewBindings.findChildViewById(view, seasonInfoFabId);
                        if (seasonInfoFab != null) {
                            missingId = seasonInfoFabBadgeId;
                            final ImageView seasonInfoFabBadge = (ImageView) ViewBindings.findChildViewById(view, seasonInfoFabBadgeId);
                            if (seasonInfoFabBadge != null) {
                                missingId = selectorViewId;
                                final View selectorViewLayout = ViewBindings.findChildViewById(view, selectorViewId);
                                if (selectorViewLayout != null) {
                                    // The nested binding is built only after its host view is
                                    // found, and its result is stored as returned. Any views
                                    // missing inside the selector layout are
                                    // SelectorViewBinding.bind's concern, not this method's.
                                    final SelectorViewBinding selectorView = SelectorViewBinding.bind(selectorViewLayout);
                                    // The root cast happens only here, after every child lookup
                                    // has succeeded.
                                    return new ActivityAnimadBinding(
                                        (CoordinatorLayout) view,
                                        acgQuizFab,
                                        bottomBarShadow,
                                        bottomNavigation,
                                        fab,
                                        seasonInfoFab,
                                        seasonInfoFabBadge,
                                        selectorView
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }

        // If some of the views cannot be found, report with the id of the first missing one.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(missingId));
    }
    
    /**
     * Inflate <code>R.layout.activity_animad</code> into an {@link ActivityAnimadBinding}.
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
    public static ActivityAnimadBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // parent is passed only so the root's layout_* attributes get matching layout params.
        // Attaching is left to addView, so the returned view is always the layout root and never
        // parent.
        final View view = inflater.inflate(R.layout.activity_animad, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, because addView is called
            // on it directly.
            parent.addView(view);
        }
        return ActivityAnimadBinding.bind(view);
    }

    /**
     * Inflate <code>R.layout.activity_animad</code> into an {@link ActivityAnimadBinding}.
     * <p>
     * The same as calling {@link #inflate(LayoutInflater, ViewGroup, boolean)} with
     * <code>parent</code> and <code>attachToParent</code> being <code>null</code> and
     * <code>false</code> respectively.
     * @param inflater
     * The {@link LayoutInflater} used to inflate the layout.
     * @return
     * The binding of the inflated view.
     */
    public static ActivityAnimadBinding inflate(final LayoutInflater inflater) {
        // With a null parent, the root's layout_* attributes produce no layout params until the
        // view is added to some container.
        return ActivityAnimadBinding.inflate(inflater, null, false);
    }
}
