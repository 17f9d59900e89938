/*
 * Binds a ScrollView-rooted layout with a close text view, an image and a title to typed fields.
 * Inflation passes the new tree to bind, which finds close_button, image_view and title_view in
 * that order. It throws naming the first one that is missing, so a returned instance has all three
 * fields set.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class LayoutAcgQuizPlayTomorrowBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * Typed as TextView, so bind's cast accepts any TextView or subclass under close_button.
     */
    @NonNull
    public final TextView closeButton;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleView;

    /**
     * Only bind builds instances, after each lookup has returned non-null.
     */
    private LayoutAcgQuizPlayTomorrowBinding(@NonNull ScrollView rootView,
            @NonNull TextView closeButton, @NonNull ImageView imageView,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.imageView = imageView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAcgQuizPlayTomorrowBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAcgQuizPlayTomorrowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here. Attaching happens below and needs parent to
        // be non-null when requested.
        View root = inflater.inflate(R.layout.layout_acg_quiz_play_tomorrow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAcgQuizPlayTomorrowBinding bind(@NonNull View rootView) {
        // Breaks out of the block with the id of the first missing view.
        int id;
        // Lookup order decides the error: with image_view and title_view both absent, the message
        // names image_view.
        missingId: {
            id = R.id.close_button;
            TextView closeButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Throws a ClassCastException if the layout root is not a ScrollView.
            return new LayoutAcgQuizPlayTomorrowBinding((ScrollView) rootView, closeButton,
                    imageView, titleView);
        }
        // Converts the last assigned id, the one whose lookup failed, into its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
