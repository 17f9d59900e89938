package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

/**
 * View binding for <code>activity_landing.xml</code>.
 */
public final class ActivityLandingBinding implements ViewBinding {
    
    /**
     * bind casts the given view to ConstraintLayout, so the layout root must be one.
     */
    private final ConstraintLayout rootView;
    public final ImageView backgroundAnimation;
    public final ImageView foregroundAnimation;
    public final ImageView landingBackground;

    /**
     * Constructor of {@link ActivityLandingBinding}.
     * <p>
     * Call {@link #inflate(LayoutInflater)},
     * {@link #inflate(LayoutInflater, ViewGroup, boolean)}, or {@link #bind(View)} to obtain
     * instances of {@link ActivityLandingBinding}.
     */
    private ActivityLandingBinding(final ConstraintLayout rootView,
            final ImageView backgroundAnimation,
            final ImageView foregroundAnimation,
            final ImageView landingBackground) {
        this.rootView = rootView;
        this.backgroundAnimation = backgroundAnimation;
        this.foregroundAnimation = foregroundAnimation;
        this.landingBackground = landingBackground;
    }

    /**
     * The root element of {@link ActivityLandingBinding}.
     * @return The root element instance of this view binding instance.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Bind the given <code>view</code> as the root element of a new {@link ActivityLandingBinding}.
     * @param view
     * The root view of an inflated <code>R.layout.activity_landing</code>.
     * @return
     * The binding. The first required view that is missing throws NullPointerException.
     */
    public static ActivityLandingBinding bind(final View view) {
        // Find ids of the views defined in activity_landing.xml.
        final int backgroundAnimationId = R.id.background_animation;
        final int foregroundAnimationId = R.id.foreground_animation;
        final int landingBackgroundId = R.id.landing_background;
        // The id of the view currently being looked up, reported if it is missing.
        int missingId = backgroundAnimationId;

        // Find the views, or else throw for the first missing one.
        final ImageView backgroundAnimation = (ImageView) ViewBindings.findChildViewById(view, backgroundAnimationId);
        // The lookups are nested in field order, and missingId is updated just before each one.
        // For example, if both animation views are found but landing_background is not, missingId
        // holds landingBackgroundId and that name is reported.
        if (backgroundAnimation != null) {
            missingId = foregroundAnimationId;
            final ImageView foregroundAnimation = (ImageView) ViewBindings.findChildViewById(view, foregroundAnimationId);
            if (foregroundAnimation != null) {
                missingId = landingBackgroundId;
                final ImageView landingBackground = (ImageView) ViewBindings.findChildViewById(view, landingBackgroundId);
                if (landingBackground != null) {
                    // The root cast is reached only after all three image views are found.
                    return new ActivityLandingBinding(
                        (ConstraintLayout) view,
                        backgroundAnimation,
                        foregroundAnimation,
                        landingBackground
                    );
                }
            }
        }

        // If some of the views cannot be found, report with the id of the first missing one.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(missingId));
    }
    
    /**
     * Inflate <code>R.layout.activity_landing</code> into an {@link ActivityLandingBinding}.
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
    public static ActivityLandingBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflating without attaching keeps the returned view equal to the layout root. parent
        // only supplies layout params.
        final View view = inflater.inflate(R.layout.activity_landing, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, since addView is called on it.
            parent.addView(view);
        }
        return ActivityLandingBinding.bind(view);
    }

    /**
     * Inflate <code>R.layout.activity_landing</code> into an {@link ActivityLandingBinding}.
     * <p>
     * The same as calling {@link #inflate(LayoutInflater, ViewGroup, boolean)} with
     * <code>parent</code> and <code>attachToParent</code> being <code>null</code> and
     * <code>false</code> respectively.
     * @param inflater
     * The {@link LayoutInflater} used to inflate the layout.
     * @return
     * The binding of the inflated view.
     */
    public static ActivityLandingBinding inflate(final LayoutInflater inflater) {
        // With a null parent, the root's layout_* attributes yield no layout params until the view
        // is added somewhere.
        return ActivityLandingBinding.inflate(inflater, null, false);
    }
}
