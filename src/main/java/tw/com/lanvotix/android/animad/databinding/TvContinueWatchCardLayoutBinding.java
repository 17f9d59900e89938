/*
 * Binds tv_continue_watch_card_layout into an existing container. inflate adds the layout's views
 * to a caller-supplied parent and then binds that parent, so the binding's root is the caller's
 * view rather than a newly created one. bind resolves eight descendants and throws if any is
 * missing: the cover image and its background, the episode and title texts, the info area, and a
 * progress bar with its overlay and text. Because the root is kept as a plain View, bind accepts
 * any container type without a cast.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvContinueWatchCardLayoutBinding implements ViewBinding {
    /**
     * Holds the parent passed to inflate, or whatever view was given to bind, not a separately
     * inflated top view.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView coverImageBackground;

    @NonNull
    public final TextView episodeText;

    @NonNull
    public final ConstraintLayout infoField;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final View progressOverlay;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final TextView titleText;

    private TvContinueWatchCardLayoutBinding(@NonNull View rootView,
                                             @NonNull ImageView coverImage,
                                             @NonNull ImageView coverImageBackground,
                                             @NonNull TextView episodeText,
                                             @NonNull ConstraintLayout infoField,
                                             @NonNull ProgressBar progressBar,
                                             @NonNull View progressOverlay,
                                             @NonNull TextView progressText,
                                             @NonNull TextView titleText) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.coverImageBackground = coverImageBackground;
        this.episodeText = episodeText;
        this.infoField = infoField;
        this.progressBar = progressBar;
        this.progressOverlay = progressOverlay;
        this.progressText = progressText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates the card layout into {@code parent}, which is required, and binds it.
     */
    @NonNull
    public static TvContinueWatchCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent) {
        // Here a parent is mandatory, unlike the other bindings, because the layout is attached
        // into it and it doubles as the root. A null parent ends with
        // NullPointerException("parent") before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // The two-argument inflate attaches to parent because parent is non-null, so the new views
        // are already descendants of parent when bind searches it.
        inflater.inflate(R.layout.tv_continue_watch_card_layout, parent);
        return bind(parent);
    }

    /**
     * Each of the eight lookups sets id first and breaks out on null, so the exception reports the
     * first absent id in this order. For instance, with progress_bar missing, cover_image through
     * info_field succeed and the message names progress_bar.
     */
    @NonNull
    public static TvContinueWatchCardLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cover_image;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.cover_image_background;
            ImageView coverImageBackground = ViewBindings.findChildViewById(rootView, id);
            if (coverImageBackground == null) {
                break missingId;
            }

            id = R.id.episode_text;
            TextView episodeText = ViewBindings.findChildViewById(rootView, id);
            if (episodeText == null) {
                break missingId;
            }

            id = R.id.info_field;
            ConstraintLayout infoField = ViewBindings.findChildViewById(rootView, id);
            if (infoField == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_overlay;
            View progressOverlay = ViewBindings.findChildViewById(rootView, id);
            if (progressOverlay == null) {
                break missingId;
            }

            id = R.id.progress_text;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new TvContinueWatchCardLayoutBinding(rootView, coverImage, coverImageBackground,
                    episodeText, infoField, progressBar, progressOverlay, progressText, titleText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
