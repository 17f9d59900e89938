/*
 * Gives direct access to the views of one anime entry in the history list, built on a CardView
 * root. bind looks up ten child views by id in a fixed order and constructs the binding only after
 * all are found, so every public field is non-null. If any view is missing, the exception names
 * the first id that failed to resolve. inflate reads the layout resource and passes its root to
 * bind, attaching it to a parent first when asked.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import tw.com.lanvotix.android.animad.R;

/**
 * Fields are final and set once in the private constructor, so a binding keeps pointing at the
 * views that existed when bind ran.
 */
public final class HistoryListItemAnimeBinding implements ViewBinding {

    private final CardView rootView;

    @NonNull public final ImageView deleteButton;

    @NonNull public final ImageView expandHistoryButton;

    /**
     * A RecyclerView nested inside this list item. This class only exposes it; it sets no adapter
     * or layout manager.
     */
    @NonNull public final RecyclerView expandedHistoryView;

    /**
     * Same CardView object as the private root, because bind passes the root for both parameters.
     */
    @NonNull public final CardView historyCard;

    @NonNull public final ImageView imageView;

    @NonNull public final TextView infoView;

    @NonNull public final ImageView playButton;

    @NonNull public final ImageView playNextButton;

    @NonNull public final LinearProgressIndicator progressBar;

    @NonNull public final TextView progressTextView;

    @NonNull public final TextView titleView;

    /**
     * Called only from bind. Five ImageView and three TextView parameters share types, so the
     * argument order in bind must match this list exactly, or views land on the wrong fields
     * without a compile error.
     */
    private HistoryListItemAnimeBinding(
            @NonNull CardView rootView,
            @NonNull ImageView deleteButton,
            @NonNull ImageView expandHistoryButton,
            @NonNull RecyclerView expandedHistoryView,
            @NonNull CardView historyCard,
            @NonNull ImageView imageView,
            @NonNull TextView infoView,
            @NonNull ImageView playButton,
            @NonNull ImageView playNextButton,
            @NonNull LinearProgressIndicator progressBar,
            @NonNull TextView progressTextView,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.expandHistoryButton = expandHistoryButton;
        this.expandedHistoryView = expandedHistoryView;
        this.historyCard = historyCard;
        this.imageView = imageView;
        this.infoView = infoView;
        this.playButton = playButton;
        this.playNextButton = playNextButton;
        this.progressBar = progressBar;
        this.progressTextView = progressTextView;
        this.titleView = titleView;
    }

    /**
     * Each lookup is nested inside the previous null check, so the lookups stop at the first
     * missing view. id is updated before each lookup, so the exception after the nest names that
     * view.
     */
    @NonNull public static HistoryListItemAnimeBinding bind(@NonNull View rootView_) {
        int id = R.id.delete_button;
        ImageView deleteButton = (ImageView) ViewBindings.findChildViewById(rootView_, id);
        if (deleteButton != null) {
            id = R.id.expand_history_button;
            ImageView expandHistoryButton = (ImageView) ViewBindings.findChildViewById(rootView_, id);
            if (expandHistoryButton != null) {
                id = R.id.expanded_history_view;
                RecyclerView expandedHistoryView = (RecyclerView) ViewBindings.findChildViewById(rootView_, id);
                if (expandedHistoryView != null) {
                    // The root cast comes after the first three lookups. A root that is not a
                    // CardView throws ClassCastException only when the three views above were all
                    // found.
                    CardView rootView = (CardView) rootView_;
                    id = R.id.image_view;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView_, id);
                    if (imageView != null) {
                        id = R.id.info_view;
                        TextView infoView = (TextView) ViewBindings.findChildViewById(rootView_, id);
                        if (infoView != null) {
                            id = R.id.play_button;
                            ImageView playButton = (ImageView) ViewBindings.findChildViewById(rootView_, id);
                            if (playButton != null) {
                                id = R.id.play_next_button;
                                ImageView playNextButton = (ImageView) ViewBindings.findChildViewById(rootView_, id);
                                if (playNextButton != null) {
                                    id = R.id.progress_bar;
                                    LinearProgressIndicator progressBar = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView_, id);
                                    if (progressBar != null) {
                                        id = R.id.progress_text_view;
                                        TextView progressTextView = (TextView) ViewBindings.findChildViewById(rootView_, id);
                                        if (progressTextView != null) {
                                            id = R.id.title_view;
                                            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView_, id);
                                            if (titleView != null) {
                                                // rootView fills both the private root and the
                                                // public historyCard field.
                                                return new HistoryListItemAnimeBinding(
                                                        rootView,
                                                        deleteButton,
                                                        expandHistoryButton,
                                                        expandedHistoryView,
                                                        rootView,
                                                        imageView,
                                                        infoView,
                                                        playButton,
                                                        playNextButton,
                                                        progressBar,
                                                        progressTextView,
                                                        titleView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName yields the full name, for example
        // "tw.com.lanvotix.android.animad:id/progress_bar" when the progress bar was the first view
        // missing.
        String missingId = rootView_.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    /**
     * Inflates with no parent, so the root's layout attributes have no container to build layout
     * parameters from.
     */
    @NonNull public static HistoryListItemAnimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HistoryListItemAnimeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the inflater from attaching, so bind receives the root rather than the
        // parent. When attachToParent is true, parent must be non-null for the addView below.
        View rootView = inflater.inflate(R.layout.history_list_item_anime, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }
}
