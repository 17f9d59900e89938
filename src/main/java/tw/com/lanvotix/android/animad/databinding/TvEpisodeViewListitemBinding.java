/*
 * Binds tv_episode_view_listitem, whose ConstraintLayout root holds the ImageViews
 * currentIndicator and imageView and the TextView labelText. inflate creates the layout and bind
 * resolves those three children by id. The root is exposed twice, through getRoot and as
 * tvEpisodeViewListItem, so either reference reaches the same object.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvEpisodeViewListitemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView currentIndicator;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView labelText;

    /**
     * The same object as rootView, set by bind from the root itself rather than found by an id
     * lookup.
     */
    @NonNull
    public final ConstraintLayout tvEpisodeViewListItem;

    private TvEpisodeViewListitemBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ImageView currentIndicator,
                                         @NonNull ImageView imageView, @NonNull TextView labelText,
                                         @NonNull ConstraintLayout tvEpisodeViewListItem) {
        this.rootView = rootView;
        this.currentIndicator = currentIndicator;
        this.imageView = imageView;
        this.labelText = labelText;
        this.tvEpisodeViewListItem = tvEpisodeViewListItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvEpisodeViewListitemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation passes attachToRoot false, so parent only sets layout params. A true
     * attachToParent adds the view afterwards and requires a non-null parent.
     */
    @NonNull
    public static TvEpisodeViewListitemBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tv_episode_view_listitem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only current_indicator, image_view and label_text are searched, in that order. The first one
     * missing stops the rest and its name goes into the exception, e.g. image_view when the
     * indicator exists but the image does not.
     */
    @NonNull
    public static TvEpisodeViewListitemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.current_indicator;
            ImageView currentIndicator = ViewBindings.findChildViewById(rootView, id);
            if (currentIndicator == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // The root view itself is also the list item layout.
            ConstraintLayout tvEpisodeViewListItem = (ConstraintLayout) rootView;

            // The root is passed twice, once as rootView and once as tvEpisodeViewListItem. The
            // cast of the same view just above would already have thrown for a root that is not a
            // ConstraintLayout.
            return new TvEpisodeViewListitemBinding((ConstraintLayout) rootView, currentIndicator,
                    imageView, labelText, tvEpisodeViewListItem);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
