/*
 * Holds direct references to the views of the video comment screen layout, so callers reach them
 * without repeated lookups. A binding comes from inflate, which inflates the layout resource and
 * passes its root to bind, or from calling bind on a root that already exists. bind resolves each
 * child by id in a fixed order and builds the instance in one step, so no binding exists with some
 * views unresolved. A failed lookup stops the chain at once and throws, naming the missing id. All
 * references are final, so the binding reflects the view tree as it was when bind ran.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.util.RefreshLayout;
import tw.com.lanvotix.android.animad.view.LoadingView;

/**
 * Instances come only from bind, because the constructor is private. Every public field is
 * non-null once construction finishes, so callers need no null checks on them.
 */
public final class FragmentVideoCommentBinding implements ViewBinding {

    /**
     * Root returned by getRoot. bind passes the same ConstraintLayout object both here and to the
     * public rootView field, so the two fields always refer to one view.
     */
    private final ConstraintLayout rootView_;

    @NonNull public final ImageView addImageButton;

    @NonNull public final View addImageContainer;

    @NonNull public final View addImageContainerBackground;

    @NonNull public final View addImageContainerBackgroundSeparator;

    @NonNull public final ImageView backButton;

    @NonNull public final View bottomSeparator;

    @NonNull public final ImageView closeButton;

    @NonNull public final TextView commentCountView;

    @NonNull public final EditText commentEditText;

    /**
     * A ConstraintLayout Group applies its visibility to every view it lists in the layout
     * resource. One visibility change on this field therefore shows or hides all of those views
     * together.
     */
    @NonNull public final Group commentPreviewImageGroup;

    @NonNull public final View dragHintView;

    @NonNull public final LoadingView loadingView;

    @NonNull public final ShapeableImageView previewImageView;

    @NonNull public final RecyclerView recyclerView;

    @NonNull public final RefreshLayout refreshLayout;

    @NonNull public final ImageView removePreviewImageButton;

    /**
     * Same object as rootView_, exposed as a public field alongside the child views.
     */
    @NonNull public final ConstraintLayout rootView;

    @NonNull public final ImageView sendButton;

    @NonNull public final ImageView sortButton;

    @NonNull public final TextView titleView;

    @NonNull public final View topBarView;

    @NonNull public final View topSeparator;

    /**
     * Only bind calls this. Six ImageView parameters and seven plain View parameters share types,
     * so a swapped argument in bind would still compile but would wire the wrong view to a field;
     * the argument order there must match this list exactly.
     */
    private FragmentVideoCommentBinding(
            @NonNull ConstraintLayout rootView_,
            @NonNull ImageView addImageButton,
            @NonNull View addImageContainer,
            @NonNull View addImageContainerBackground,
            @NonNull View addImageContainerBackgroundSeparator,
            @NonNull ImageView backButton,
            @NonNull View bottomSeparator,
            @NonNull ImageView closeButton,
            @NonNull TextView commentCountView,
            @NonNull EditText commentEditText,
            @NonNull Group commentPreviewImageGroup,
            @NonNull View dragHintView,
            @NonNull LoadingView loadingView,
            @NonNull ShapeableImageView previewImageView,
            @NonNull RecyclerView recyclerView,
            @NonNull RefreshLayout refreshLayout,
            @NonNull ImageView removePreviewImageButton,
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView sendButton,
            @NonNull ImageView sortButton,
            @NonNull TextView titleView,
            @NonNull View topBarView,
            @NonNull View topSeparator) {
        // The constructor only assigns, with no copying or checks, because bind has already
        // confirmed that each view exists.
        this.rootView_ = rootView_;
        this.addImageButton = addImageButton;
        this.addImageContainer = addImageContainer;
        this.addImageContainerBackground = addImageContainerBackground;
        this.addImageContainerBackgroundSeparator = addImageContainerBackgroundSeparator;
        this.backButton = backButton;
        this.bottomSeparator = bottomSeparator;
        this.closeButton = closeButton;
        this.commentCountView = commentCountView;
        this.commentEditText = commentEditText;
        this.commentPreviewImageGroup = commentPreviewImageGroup;
        this.dragHintView = dragHintView;
        this.loadingView = loadingView;
        this.previewImageView = previewImageView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.removePreviewImageButton = removePreviewImageButton;
        this.rootView = rootView;
        this.sendButton = sendButton;
        this.sortButton = sortButton;
        this.titleView = titleView;
        this.topBarView = topBarView;
        this.topSeparator = topSeparator;
    }

    /**
     * Resolves twenty-one child views of rootView_ by id, one per nesting level, and returns a
     * binding only when every lookup succeeds. The casts assume the layout declares views of
     * matching classes. A view with the right id but another class fails with ClassCastException
     * rather than the missing-view error.
     */
    @NonNull public static FragmentVideoCommentBinding bind(@NonNull View rootView_) {
        // id always holds the id of the lookup being tried. When a lookup returns null, control
        // drops out of the nest with id still set, so the error names exactly that view; later ids
        // are never checked, so only the first missing view is reported.
        int id = R.id.add_image_button;
        ImageView addImageButton = (ImageView) ViewBindings.findChildViewById(rootView_, id);
        if (addImageButton != null) {
            id = R.id.add_image_container;
            View addImageContainer = ViewBindings.findChildViewById(rootView_, id);
            if (addImageContainer != null) {
                id = R.id.add_image_container_background;
                View addImageContainerBackground = ViewBindings.findChildViewById(rootView_, id);
                if (addImageContainerBackground != null) {
                    id = R.id.add_image_container_background_separator;
                    View addImageContainerBackgroundSeparator = ViewBindings.findChildViewById(rootView_, id);
                    if (addImageContainerBackgroundSeparator != null) {
                        id = R.id.back_button;
                        ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView_, id);
                        if (backButton != null) {
                            id = R.id.bottom_separator;
                            View bottomSeparator = ViewBindings.findChildViewById(rootView_, id);
                            if (bottomSeparator != null) {
                                id = R.id.close_button;
                                ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView_, id);
                                if (closeButton != null) {
                                    id = R.id.comment_count_view;
                                    TextView commentCountView = (TextView) ViewBindings.findChildViewById(rootView_, id);
                                    if (commentCountView != null) {
                                        id = R.id.comment_edit_text;
                                        EditText commentEditText = (EditText) ViewBindings.findChildViewById(rootView_, id);
                                        if (commentEditText != null) {
                                            id = R.id.comment_preview_image_group;
                                            Group commentPreviewImageGroup = (Group) ViewBindings.findChildViewById(rootView_, id);
                                            if (commentPreviewImageGroup != null) {
                                                id = R.id.drag_hint_view;
                                                View dragHintView = ViewBindings.findChildViewById(rootView_, id);
                                                if (dragHintView != null) {
                                                    id = R.id.loading_view;
                                                    LoadingView loadingView = (LoadingView) ViewBindings.findChildViewById(rootView_, id);
                                                    if (loadingView != null) {
                                                        id = R.id.preview_image_view;
                                                        ShapeableImageView previewImageView = (ShapeableImageView) ViewBindings.findChildViewById(rootView_, id);
                                                        if (previewImageView != null) {
                                                            id = R.id.recycler_view;
                                                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView_, id);
                                                            if (recyclerView != null) {
                                                                id = R.id.refresh_layout;
                                                                RefreshLayout refreshLayout = (RefreshLayout) ViewBindings.findChildViewById(rootView_, id);
                                                                if (refreshLayout != null) {
                                                                    id = R.id.remove_preview_image_button;
                                                                    ImageView removePreviewImageButton = (ImageView) ViewBindings.findChildViewById(rootView_, id);
                                                                    if (removePreviewImageButton != null) {
                                                                        // The root cast sits in the middle of the chain. If
                                                                        // rootView_ is not a ConstraintLayout,
                                                                        // ClassCastException is thrown only after the
                                                                        // sixteen lookups above have succeeded; when an
                                                                        // earlier view is missing, the missing-id exception
                                                                        // is thrown instead.
                                                                        ConstraintLayout rootView = (ConstraintLayout) rootView_;
                                                                        id = R.id.send_button;
                                                                        ImageView sendButton = (ImageView) ViewBindings.findChildViewById(rootView_, id);
                                                                        if (sendButton != null) {
                                                                            id = R.id.sort_button;
                                                                            ImageView sortButton = (ImageView) ViewBindings.findChildViewById(rootView_, id);
                                                                            if (sortButton != null) {
                                                                                id = R.id.title_view;
                                                                                TextView titleView = (TextView) ViewBindings.findChildViewById(rootView_, id);
                                                                                if (titleView != null) {
                                                                                    id = R.id.top_bar_view;
                                                                                    View topBarView = ViewBindings.findChildViewById(rootView_, id);
                                                                                    if (topBarView != null) {
                                                                                        id = R.id.top_separator;
                                                                                        View topSeparator = ViewBindings.findChildViewById(rootView_, id);
                                                                                        if (topSeparator != null) {
                                                                                            // rootView appears twice in this call: first as the
                                                                                            // private root that getRoot returns, and again as
                                                                                            // the public rootView field.
                                                                                            return new FragmentVideoCommentBinding(
                                                                                                    rootView,
                                                                                                    addImageButton,
                                                                                                    addImageContainer,
                                                                                                    addImageContainerBackground,
                                                                                                    addImageContainerBackgroundSeparator,
                                                                                                    backButton,
                                                                                                    bottomSeparator,
                                                                                                    closeButton,
                                                                                                    commentCountView,
                                                                                                    commentEditText,
                                                                                                    commentPreviewImageGroup,
                                                                                                    dragHintView,
                                                                                                    loadingView,
                                                                                                    previewImageView,
                                                                                                    recyclerView,
                                                                                                    refreshLayout,
                                                                                                    removePreviewImageButton,
                                                                                                    rootView,
                                                                                                    sendButton,
                                                                                                    sortButton,
                                                                                                    titleView,
                                                                                                    topBarView,
                                                                                                    topSeparator);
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
        }
        // Only reached when some lookup returned null. getResourceName gives the full resource
        // name, for example "tw.com.lanvotix.android.animad:id/send_button" if the send button was
        // the first view missing.
        String missingId = rootView_.getResources().getResourceName(id);
        // The caller gets this NullPointerException for a layout that lacks any required id. No
        // partly filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    /**
     * Inflates with no parent, so the root's layout attributes have no container to build layout
     * parameters from. For a root that will sit in a container, use the three-argument form.
     */
    @NonNull public static FragmentVideoCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, because it is dereferenced to add the
     * root. With false, parent only supplies layout parameters and may be null.
     */
    @NonNull
    public static FragmentVideoCommentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false stops the inflater from attaching, while a non-null parent still lets it
        // build layout parameters for the root. Attaching is done by hand below so that bind
        // always receives the inflated root, not the parent that an attaching inflate would
        // return.
        View rootView = inflater.inflate(R.layout.fragment_video_comment, parent, false);
        if (attachToParent) {
            // The root is added as the last child of parent, carrying the layout parameters set
            // during inflation.
            parent.addView(rootView);
        }
        // bind runs after attaching, so if a view is missing the exception is thrown with the root
        // already added to parent.
        return bind(rootView);
    }

    /**
     * Returns the ConstraintLayout that bind received, the same object as the public rootView
     * field.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView_;
    }
}
