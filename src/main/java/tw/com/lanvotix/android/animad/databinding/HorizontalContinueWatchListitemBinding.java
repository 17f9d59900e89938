package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import tw.com.lanvotix.android.animad.R;

import unnamed.ViewFinder2;
import unnamed.ViewBinding;
import unnamed.ErrorReporter;

/**
 * Typed references to the views of R.layout.horizontal_continue_watch_listitem, whose root must be
 * a FrameLayout. Each field is set once through the constructor and never reassigned.
 */
public final class HorizontalContinueWatchListitemBinding implements ViewBinding {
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

    @NonNull
    public final View progressOverlay;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final TextView titleView;

    /**
     * Private, so instances come only from bind and only after every view has been found.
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
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching and then adds the root by hand, so bind always receives the
     * layout root rather than the parent. parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static HorizontalContinueWatchListitemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false still lets the inflater resolve the root's layout_ attributes
        // against parent's LayoutParams type without adding the root.
        View root = inflater.inflate(R.layout.horizontal_continue_watch_listitem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order decides which id is reported when several views are missing, because only
     * the first failure is named.
     */
    @NonNull
    public static HorizontalContinueWatchListitemBinding bind(@NonNull View rootView) {
        // Breaks out of the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.delete_button;
            ShapeableImageView deleteButton = (ShapeableImageView) ViewFinder2.findChildViewById(id, rootView);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.episode_view;
            TextView episodeView = (TextView) ViewFinder2.findChildViewById(id, rootView);
            if (episodeView == null) {
                break missingId;
            }

            id = R.id.image_background_view;
            ShapeableImageView imageBackgroundView = (ShapeableImageView) ViewFinder2.findChildViewById(id, rootView);
            if (imageBackgroundView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ShapeableImageView imageView = (ShapeableImageView) ViewFinder2.findChildViewById(id, rootView);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.next_episode_button;
            TextView nextEpisodeButton = (TextView) ViewFinder2.findChildViewById(id, rootView);
            if (nextEpisodeButton == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            LinearProgressIndicator progressBar = (LinearProgressIndicator) ViewFinder2.findChildViewById(id, rootView);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_overlay;
            // Any View type is accepted here, so this lookup cannot fail a cast.
            View progressOverlay = ViewFinder2.findChildViewById(id, rootView);
            if (progressOverlay == null) {
                break missingId;
            }

            id = R.id.progress_text;
            TextView progressText = (TextView) ViewFinder2.findChildViewById(id, rootView);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = (TextView) ViewFinder2.findChildViewById(id, rootView);
            if (titleView == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a FrameLayout, for example when a view
            // from another layout is passed.
            return new HorizontalContinueWatchListitemBinding((FrameLayout) rootView, deleteButton,
                    episodeView, imageBackgroundView, imageView, nextEpisodeButton, progressBar,
                    progressOverlay, progressText, titleView);
        }
        // id still holds the value set just before the failed lookup, so the message names that
        // view's resource.
        String missingId = rootView.getResources().getResourceName(id);
        ErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
