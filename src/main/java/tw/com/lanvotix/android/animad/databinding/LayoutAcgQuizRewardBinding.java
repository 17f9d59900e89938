/*
 * Binds a ScrollView-rooted layout holding close and confirm text views, an image and a title to
 * typed fields. inflate creates the tree and hands it to bind, which resolves the four ids in
 * order. It throws a NullPointerException naming the first absent one; otherwise every field is
 * non-null.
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

public final class LayoutAcgQuizRewardBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot typed as ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Both close_button and confirm_button must exist, and either one missing stops the binding.
     */
    @NonNull
    public final TextView closeButton;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleView;

    /**
     * Private, and the arguments arrive in the order bind looks them up.
     */
    private LayoutAcgQuizRewardBinding(@NonNull ScrollView rootView, @NonNull TextView closeButton,
            @NonNull TextView confirmButton, @NonNull ImageView imageView,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
        this.imageView = imageView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAcgQuizRewardBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAcgQuizRewardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached even when attaching, then adds the view by hand. parent must be
        // non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.layout_acg_quiz_reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, the root may already be in parent.
        return bind(root);
    }

    @NonNull
    public static LayoutAcgQuizRewardBinding bind(@NonNull View rootView) {
        // Breaks out of the block with the id of the first missing view.
        int id;
        // The four lookups run in the order close_button, confirm_button, image_view, title_view.
        // A missing confirm_button is reported even if title_view is also absent.
        missingId: {
            id = R.id.close_button;
            TextView closeButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            TextView confirmButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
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

            // All four views were found, and the root cast needs a ScrollView.
            return new LayoutAcgQuizRewardBinding((ScrollView) rootView, closeButton, confirmButton,
                    imageView, titleView);
        }
        // Formats the failing id as its resource name for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
