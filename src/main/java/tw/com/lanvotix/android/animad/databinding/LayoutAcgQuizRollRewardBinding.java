/*
 * Binds a ScrollView-rooted layout with an image, a roll text view and a title to typed fields.
 * inflate produces the tree, and bind looks up image_view, roll_button and title_view in that
 * order. It throws with the name of the first missing id, so each field of a returned binding is
 * set.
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

public final class LayoutAcgQuizRollRewardBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageView imageView;

    /**
     * The TextView under roll_button. bind casts to TextView, so any TextView subclass fits.
     */
    @NonNull
    public final TextView rollButton;

    @NonNull
    public final TextView titleView;

    /**
     * Called only from bind, once all three views are found.
     */
    private LayoutAcgQuizRollRewardBinding(@NonNull ScrollView rootView,
            @NonNull ImageView imageView, @NonNull TextView rollButton,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.rollButton = rollButton;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAcgQuizRollRewardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAcgQuizRollRewardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false. The addView below attaches only on request and requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_acg_quiz_roll_reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAcgQuizRollRewardBinding bind(@NonNull View rootView) {
        // Breaks out of the block with the id of the first missing view.
        int id;
        // image_view is checked first, so a layout missing both it and roll_button reports
        // image_view.
        missingId: {
            id = R.id.image_view;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.roll_button;
            TextView rollButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rollButton == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The root must be a ScrollView or the cast throws.
            return new LayoutAcgQuizRollRewardBinding((ScrollView) rootView, imageView, rollButton,
                    titleView);
        }
        // The id from the failed lookup is resolved to its name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
