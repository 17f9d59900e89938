/*
 * Binds a horizontal channel list item: bind finds, by id, a date text view and a shaped image
 * view under a RelativeLayout root, and inflate reads the layout and passes its root to bind.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import tw.com.lanvotix.android.animad.R;

public final class HorizontalAniChannelListitemBinding implements ViewBinding {

    private final RelativeLayout rootView;

    @NonNull public final TextView dateView;

    @NonNull public final ShapeableImageView imageView;

    private HorizontalAniChannelListitemBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView dateView,
            @NonNull ShapeableImageView imageView) {
        this.rootView = rootView;
        this.dateView = dateView;
        this.imageView = imageView;
    }

    /**
     * Looks up the date view and then the image view. If either is missing, id still holds the one
     * that failed, and the exception names it. The root cast runs only after both lookups succeed,
     * so a wrong root type shows up as ClassCastException, not as the missing-view error.
     */
    @NonNull public static HorizontalAniChannelListitemBinding bind(@NonNull View rootView_) {
        int id = R.id.date_view;
        TextView dateView = (TextView) ViewBindings.findChildViewById(rootView_, id);
        if (dateView != null) {
            id = R.id.image_view;
            ShapeableImageView imageView = (ShapeableImageView) ViewBindings.findChildViewById(rootView_, id);
            if (imageView != null) {
                return new HorizontalAniChannelListitemBinding((RelativeLayout) rootView_, dateView, imageView);
            }
        }
        String missingId = rootView_.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull public static HorizontalAniChannelListitemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HorizontalAniChannelListitemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the inflater from attaching, so bind gets the root itself. A non-null parent
        // only supplies layout parameters, and attachToParent true requires one for addView.
        View rootView = inflater.inflate(R.layout.horizontal_ani_channel_listitem, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
