/*
 * Wraps one inflated continue-watch list item layout and holds direct references to its nine named
 * child views, so callers read fields instead of searching the view tree. Both inflate overloads
 * end in bind. bind looks each id up under the root in a fixed order and either builds the binding
 * or throws, naming the first id it could not find. The root is kept privately and returned by
 * getRoot as a FrameLayout.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import tw.com.lanvotix.android.animad.R;

public final class HorizontalContinueWatchListitemBinding implements ViewBinding {
    /**
     * Root of the item. bind casts it to FrameLayout, so a layout whose top element is another
     * type fails there with a ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ShapeableImageView deleteButton;

    @NonNull
    public final TextView episodeView;

    @NonNull
    public final ShapeableImageView imageBackgroundView;

    @NonNull
    public final ShapeableImageView imageView;

    @NonNull
    public final TextView nextEpisodeButton;

    @NonNull
    public final LinearProgressIndicator progressBar;

    /**
     * Typed as a plain View, so bind applies no cast to it and accepts any kind of view with this
     * id.
     */
    @NonNull
    public final View progressOverlay;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final TextView titleView;

    /**
     * Private, so instances come only from bind, which passes each view in only after checking
     * that it is non-null.
     */
    private HorizontalContinueWatchListitemBinding(@NonNull FrameLayout rootView, @NonNull ShapeableImageView deleteButton, @NonNull TextView episodeView, @NonNull ShapeableImageView imageBackgroundView, @NonNull ShapeableImageView imageView, @NonNull TextView nextEpisodeButton, @NonNull LinearProgressIndicator progressBar, @NonNull View progressOverlay, @NonNull TextView progressText, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.episodeView = episodeView;
        this.imageBackgroundView = imageBackgroundView;
        this.imageView = imageView;
        this.nextEpisodeButton = nextEpisodeButton;
        this.progressBar = progressBar;
        this.progressOverlay = progressOverlay;
        this.progressText = progressText;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HorizontalContinueWatchListitemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no container supplies layout params for the root and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HorizontalContinueWatchListitemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while always using attachToRoot false lets the inflater build layout
        // params from the parent without adding the view yet. A true attachToParent needs a
        // non-null parent, since addView is called on it.
        View root = inflater.inflate(R.layout.horizontal_continue_watch_listitem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a lookup fails, the exception is thrown with the root
        // already added to parent.
        return bind(root);
    }

    @NonNull
    public static HorizontalContinueWatchListitemBinding bind(@NonNull View rootView) {
        // Breaks out of the block with the id of the first missing view.
        int id;
        // Lookups run in this order, and if several ids are missing only the first is reported.
        // For example, with both episode_view and title_view absent, the message names
        // episode_view.
        missingId: {
            id = R.id.delete_button;
            ShapeableImageView deleteButton = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.episode_view;
            TextView episodeView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (episodeView == null) {
                break missingId;
            }

            id = R.id.image_background_view;
            ShapeableImageView imageBackgroundView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageBackgroundView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ShapeableImageView imageView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.next_episode_button;
            TextView nextEpisodeButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nextEpisodeButton == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            LinearProgressIndicator progressBar = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_overlay;
            View progressOverlay = ViewBindings.findChildViewById(rootView, id);
            if (progressOverlay == null) {
                break missingId;
            }

            id = R.id.progress_text;
            TextView progressText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned non-null views.
            return new HorizontalContinueWatchListitemBinding((FrameLayout) rootView, deleteButton,
                    episodeView, imageBackgroundView, imageView, nextEpisodeButton, progressBar,
                    progressOverlay, progressText, titleView);
        }
        // id still holds the value set just before the failed lookup, and getResourceName turns it
        // into the full package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
