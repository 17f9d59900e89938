package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

/**
 * View binding for <code>activity_qr_login_auth.xml</code>.
 */
public final class ActivityQrLoginAuthBinding implements ViewBinding {

    /**
     * bind casts the given view to ConstraintLayout, so the layout root must be one.
     */
    private final ConstraintLayout rootView;
    /**
     * Both buttons are typed as TextView. Each found view must be a TextView or a subclass, or the
     * cast in bind throws.
     */
    public final TextView cancelButton;
    public final TextView confirmButton;
    public final TextView deviceNameView;
    public final TextView loginTimeView;
    public final TextView messageView;
    public final TextView titleView;

    /**
     * Constructor of {@link ActivityQrLoginAuthBinding}.
     * <p>
     * Call {@link #inflate(LayoutInflater)},
     * {@link #inflate(LayoutInflater, ViewGroup, boolean)}, or {@link #bind(View)} to obtain
     * instances of {@link ActivityQrLoginAuthBinding}.
     */
    private ActivityQrLoginAuthBinding(final ConstraintLayout rootView,
            final TextView cancelButton, final TextView confirmButton,
            final TextView deviceNameView, final TextView loginTimeView,
            final TextView messageView, final TextView titleView) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.deviceNameView = deviceNameView;
        this.loginTimeView = loginTimeView;
        this.messageView = messageView;
        this.titleView = titleView;
    }

    /**
     * The root element of {@link ActivityQrLoginAuthBinding}.
     * @return The root element instance of this view binding instance.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Bind the given <code>view</code> as the root element of a new
     * {@link ActivityQrLoginAuthBinding}.
     * @param view
     * The root view of an inflated <code>R.layout.activity_qr_login_auth</code>.
     * @return
     * The binding. The first required view that is missing throws NullPointerException.
     */
    public static ActivityQrLoginAuthBinding bind(final View view) {
        // Find ids of the views defined in activity_qr_login_auth.xml.
        final int cancelButtonId = R.id.cancel_button;
        final int confirmButtonId = R.id.confirm_button;
        final int deviceNameViewId = R.id.device_name_view;
        final int loginTimeViewId = R.id.login_time_view;
        final int messageViewId = R.id.message_view;
        final int titleViewId = R.id.title_view;
        // The id of the view currently being looked up, reported if it is missing.
        int missingId = cancelButtonId;

        // Find the views, or else throw for the first missing one.
        final TextView cancelButton = (TextView) ViewBindings.findChildViewById(view, cancelButtonId);
        // The six lookups are nested in field order, and missingId is advanced before each find.
        // For example, if the first four views are found and message_view is missing, message_view
        // is reported and title_view is never looked up. Reordering the fields or finds means
        // moving the matching missingId assignments too.
        if (cancelButton != null) {
            missingId = confirmButtonId;
            final TextView confirmButton = (TextView) ViewBindings.findChildViewById(view, confirmButtonId);
            if (confirmButton != null) {
                missingId = deviceNameViewId;
                final TextView deviceNameView = (TextView) ViewBindings.findChildViewById(view, deviceNameViewId);
                if (deviceNameView != null) {
                    missingId = loginTimeViewId;
                    final TextView loginTimeView = (TextView) ViewBindings.findChildViewById(view, loginTimeViewId);
                    if (loginTimeView != null) {
                        missingId = messageViewId;
                        final TextView messageView = (TextView) ViewBindings.findChildViewById(view, messageViewId);
                        if (messageView != null) {
                            missingId = titleViewId;
                            final TextView titleView = (TextView) ViewBindings.findChildViewById(view, titleViewId);
                            if (titleView != null) {
                                // The root cast happens only once all six text views have been
                                // found.
                                return new ActivityQrLoginAuthBinding(
                                    (ConstraintLayout) view,
                                    cancelButton,
                                    confirmButton,
                                    deviceNameView,
                                    loginTimeView,
                                    messageView,
                                    titleView
                                );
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
     * Inflate <code>R.layout.activity_qr_login_auth</code> into an
     * {@link ActivityQrLoginAuthBinding}.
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
    public static ActivityQrLoginAuthBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflating without attaching keeps the returned view equal to the layout root. parent
        // only supplies layout params.
        final View view = inflater.inflate(R.layout.activity_qr_login_auth, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, since addView is called on it.
            parent.addView(view);
        }
        return ActivityQrLoginAuthBinding.bind(view);
    }

    /**
     * Inflate <code>R.layout.activity_qr_login_auth</code> into an
     * {@link ActivityQrLoginAuthBinding}.
     * <p>
     * The same as calling {@link #inflate(LayoutInflater, ViewGroup, boolean)} with
     * <code>parent</code> and <code>attachToParent</code> being <code>null</code> and
     * <code>false</code> respectively.
     * @param inflater
     * The {@link LayoutInflater} used to inflate the layout.
     * @return
     * The binding of the inflated view.
     */
    public static ActivityQrLoginAuthBinding inflate(final LayoutInflater inflater) {
        // With a null parent, the root's layout_* attributes yield no layout params until the view
        // is added somewhere.
        return ActivityQrLoginAuthBinding.inflate(inflater, null, false);
    }
}
