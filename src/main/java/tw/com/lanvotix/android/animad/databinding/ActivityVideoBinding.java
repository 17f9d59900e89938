/*
 * Binds the views of the activity_video layout to typed fields. inflate builds the layout,
 * optionally adds it to a parent, and hands the root to bind. bind looks up each required child by
 * id in a fixed order, stops at the first one absent, and throws a NullPointerException naming
 * that id; otherwise it passes every reference to the private constructor. Only bind creates
 * instances and every field is final, so each field holding a view is non-null and fixed for the
 * binding's lifetime. The comments_layout child is stored as its own LayoutVideoCommentBinding
 * rather than as a bare view.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.player.AnimadVideoView;
import tw.com.lanvotix.android.animad.view.AnimeInfoView;
import tw.com.lanvotix.android.animad.view.HorizontalListView;
import tw.com.lanvotix.android.animad.view.PagingView;

/**
 * Implementing ViewBinding lets code that only knows the interface reach the layout root through
 * getRoot without knowing this class.
 */
public final class ActivityVideoBinding implements ViewBinding {
    /**
     * The top-level view of the layout, kept private and exposed only through getRoot; bind casts
     * the root it is given to CoordinatorLayout, so a layout with a different root type cannot
     * produce a binding.
     */
    private final CoordinatorLayout rootView;

    public final Button acgButton;

    public final FrameLayout adPlaceholder;

    public final NestedScrollView animeInfoRoot;

    public final AnimeInfoView animeInfoView;

    public final MediaRouteButton castButton;

    public final TextView castButtonLabel;

    public final FrameLayout castButtonLayout;

    /**
     * Declared as plain View because bind stores this lookup without a cast, so any view class
     * carrying the id satisfies it.
     */
    public final View castClickView;

    public final TextView commentBoardCommentCountView;

    public final ConstraintLayout commentBoardLayout;

    public final TextView commentBoardTitleView;

    public final FrameLayout commentFrameContainer;

    /**
     * A ConstraintLayout Group is a helper rather than a drawn view; changing its visibility
     * applies to the views it references, so this field can show or hide that set together.
     */
    public final Group commentMaskGroup;

    public final ImageView commentMaskImageView;

    public final TextView commentMaskTextView;

    public final View commentMaskView;

    public final View commentsEmptyImagePaddingView;

    public final ImageView commentsEmptyImageView;

    public final TextView commentsEmptyTextView;

    /**
     * Unlike the other fields this holds a nested binding, not a view; callers reach the views
     * inside comments_layout through it.
     */
    public final LayoutVideoCommentBinding commentsLayout;

    public final EditText danmakuEditText;

    public final RelativeLayout danmakuLayout;

    public final Button forumButton;

    public final LinearLayout infoActionBar;

    public final Button moreCommentsButton;

    public final HorizontalListView newsListView;

    public final PagingView pagingView;

    public final Button pipButton;

    public final HorizontalListView relatedAnimeListView;

    public final Button sendDanmakuButton;

    public final RelativeLayout sendDanmakuButtonLayout;

    public final Button shareButton;

    public final TextView starLabel;

    public final ConstraintLayout starRatingLayout;

    public final TextView starScoreView;

    public final RatingBar starView;

    public final TextView startScoreTextView;

    public final View statusBarPadding;

    public final FloatingActionButton subscribeFab;

    public final View touchDetectView;

    public final AnimadVideoView videoView;

    /**
     * Private, so bind is the only way to get an instance, and bind calls this only after every
     * lookup has returned non-null. The parameter order must match the argument order at the call
     * in bind one for one, since several neighbours share a type and a swap would still compile.
     */
    private ActivityVideoBinding(
        CoordinatorLayout rootView,
        Button acgButton,
        FrameLayout adPlaceholder,
        NestedScrollView animeInfoRoot,
        AnimeInfoView animeInfoView,
        MediaRouteButton castButton,
        TextView castButtonLabel,
        FrameLayout castButtonLayout,
        View castClickView,
        TextView commentBoardCommentCountView,
        ConstraintLayout commentBoardLayout,
        TextView commentBoardTitleView,
        FrameLayout commentFrameContainer,
        Group commentMaskGroup,
        ImageView commentMaskImageView,
        TextView commentMaskTextView,
        View commentMaskView,
        View commentsEmptyImagePaddingView,
        ImageView commentsEmptyImageView,
        TextView commentsEmptyTextView,
        LayoutVideoCommentBinding commentsLayout,
        EditText danmakuEditText,
        RelativeLayout danmakuLayout,
        Button forumButton,
        LinearLayout infoActionBar,
        Button moreCommentsButton,
        HorizontalListView newsListView,
        PagingView pagingView,
        Button pipButton,
        HorizontalListView relatedAnimeListView,
        Button sendDanmakuButton,
        RelativeLayout sendDanmakuButtonLayout,
        Button shareButton,
        TextView starLabel,
        ConstraintLayout starRatingLayout,
        TextView starScoreView,
        RatingBar starView,
        TextView startScoreTextView,
        View statusBarPadding,
        FloatingActionButton subscribeFab,
        View touchDetectView,
        AnimadVideoView videoView
    ) {
        // Assigned like the other fields but never made public, so the root is reachable only
        // through the interface method below.
        this.rootView = rootView;
        this.acgButton = acgButton;
        this.adPlaceholder = adPlaceholder;
        this.animeInfoRoot = animeInfoRoot;
        this.animeInfoView = animeInfoView;
        this.castButton = castButton;
        this.castButtonLabel = castButtonLabel;
        this.castButtonLayout = castButtonLayout;
        this.castClickView = castClickView;
        this.commentBoardCommentCountView = commentBoardCommentCountView;
        this.commentBoardLayout = commentBoardLayout;
        this.commentBoardTitleView = commentBoardTitleView;
        this.commentFrameContainer = commentFrameContainer;
        this.commentMaskGroup = commentMaskGroup;
        this.commentMaskImageView = commentMaskImageView;
        this.commentMaskTextView = commentMaskTextView;
        this.commentMaskView = commentMaskView;
        this.commentsEmptyImagePaddingView = commentsEmptyImagePaddingView;
        this.commentsEmptyImageView = commentsEmptyImageView;
        this.commentsEmptyTextView = commentsEmptyTextView;
        // Receives the binding produced for comments_layout, not the raw view found by id.
        this.commentsLayout = commentsLayout;
        this.danmakuEditText = danmakuEditText;
        this.danmakuLayout = danmakuLayout;
        this.forumButton = forumButton;
        this.infoActionBar = infoActionBar;
        this.moreCommentsButton = moreCommentsButton;
        this.newsListView = newsListView;
        this.pagingView = pagingView;
        this.pipButton = pipButton;
        this.relatedAnimeListView = relatedAnimeListView;
        this.sendDanmakuButton = sendDanmakuButton;
        this.sendDanmakuButtonLayout = sendDanmakuButtonLayout;
        this.shareButton = shareButton;
        this.starLabel = starLabel;
        this.starRatingLayout = starRatingLayout;
        this.starScoreView = starScoreView;
        this.starView = starView;
        this.startScoreTextView = startScoreTextView;
        this.statusBarPadding = statusBarPadding;
        this.subscribeFab = subscribeFab;
        this.touchDetectView = touchDetectView;
        this.videoView = videoView;
    }

    /**
     * Narrows the interface's View return type to CoordinatorLayout, which the cast in bind
     * guarantees, so callers need no cast of their own.
     */
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityVideoBinding inflate(LayoutInflater inflater) {
        // Uses a null parent and no attachment, so the returned root is detached and the caller
        // must add it to the window or a parent itself, for example by passing getRoot() to
        // setContentView.
        return inflate(inflater, null, false);
    }

    /**
     * Throws NullPointerException when a required view is missing from the inflated layout. In
     * that case a view added with attachToParent set to true stays attached to parent.
     */
    public static ActivityVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the inflater returns the layout's own root
        // rather than parent; parent is still passed so the inflater can build layout params for
        // that root. Attaching is then done by hand, which lets bind receive the layout root in
        // both cases.
        View root = inflater.inflate(R.layout.activity_video, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true, and then parent must be non-null or
            // addView throws a NullPointerException before any binding is attempted.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Public as well, so a root inflated elsewhere can be bound directly; it must be the root of
     * an activity_video hierarchy, or the first lookup that fails decides the exception.
     */
    public static ActivityVideoBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // The label names a plain block, not a loop; each break leaves the block and skips the
        // return, landing on the exception code after it. Its name shares no scope with the String
        // variable of the same name declared below, since Java keeps labels and variables in
        // separate namespaces.
        missingId: {
            // Lookups run in this fixed order, not in the order the views appear in the XML. If
            // both acg_button and video_view are missing, only acg_button is reported, since the
            // first null ends the search.
            id = R.id.acg_button;
            // ViewBindings.findChildViewById searches the views beneath rootView, not rootView
            // itself. A view that exists with this id but is of another class fails the cast with
            // a ClassCastException rather than the NullPointerException below.
            Button acgButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (acgButton == null) {
                break missingId;
            }

            id = R.id.ad_placeholder;
            FrameLayout adPlaceholder = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (adPlaceholder == null) {
                break missingId;
            }

            id = R.id.anime_info_root;
            NestedScrollView animeInfoRoot = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (animeInfoRoot == null) {
                break missingId;
            }

            id = R.id.anime_info_view;
            AnimeInfoView animeInfoView = (AnimeInfoView) ViewBindings.findChildViewById(rootView, id);
            if (animeInfoView == null) {
                break missingId;
            }

            // Example trace: if the layout lacks cast_button, the four lookups above succeed, this
            // one returns null, id is left as R.id.cast_button, and the exception message ends
            // with its full resource name.
            id = R.id.cast_button;
            MediaRouteButton castButton = (MediaRouteButton) ViewBindings.findChildViewById(rootView, id);
            if (castButton == null) {
                break missingId;
            }

            id = R.id.cast_button_label;
            TextView castButtonLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (castButtonLabel == null) {
                break missingId;
            }

            id = R.id.cast_button_layout;
            FrameLayout castButtonLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (castButtonLayout == null) {
                break missingId;
            }

            id = R.id.cast_click_view;
            // No cast is needed, so only a missing id, never a type mismatch, can stop the search
            // here; the same holds for the other lookups stored as plain View.
            View castClickView = ViewBindings.findChildViewById(rootView, id);
            if (castClickView == null) {
                break missingId;
            }

            id = R.id.comment_board_comment_count_view;
            TextView commentBoardCommentCountView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (commentBoardCommentCountView == null) {
                break missingId;
            }

            id = R.id.comment_board_layout;
            ConstraintLayout commentBoardLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (commentBoardLayout == null) {
                break missingId;
            }

            id = R.id.comment_board_title_view;
            TextView commentBoardTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (commentBoardTitleView == null) {
                break missingId;
            }

            id = R.id.comment_frame_container;
            FrameLayout commentFrameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (commentFrameContainer == null) {
                break missingId;
            }

            id = R.id.comment_mask_group;
            Group commentMaskGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (commentMaskGroup == null) {
                break missingId;
            }

            id = R.id.comment_mask_image_view;
            ImageView commentMaskImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (commentMaskImageView == null) {
                break missingId;
            }

            id = R.id.comment_mask_text_view;
            TextView commentMaskTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (commentMaskTextView == null) {
                break missingId;
            }

            id = R.id.comment_mask_view;
            View commentMaskView = ViewBindings.findChildViewById(rootView, id);
            if (commentMaskView == null) {
                break missingId;
            }

            id = R.id.comments_empty_image_padding_view;
            View commentsEmptyImagePaddingView = ViewBindings.findChildViewById(rootView, id);
            if (commentsEmptyImagePaddingView == null) {
                break missingId;
            }

            id = R.id.comments_empty_image_view;
            ImageView commentsEmptyImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (commentsEmptyImageView == null) {
                break missingId;
            }

            id = R.id.comments_empty_text_view;
            TextView commentsEmptyTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (commentsEmptyTextView == null) {
                break missingId;
            }

            id = R.id.comments_layout;
            // Found as a plain View first, so the null check protects the nested bind call that
            // follows from receiving null.
            View commentsLayout = ViewBindings.findChildViewById(rootView, id);
            if (commentsLayout == null) {
                break missingId;
            }
            // Runs in the middle of the sequence, so the views looked up below are still unchecked
            // when the nested binding is created from the comments_layout view.
            LayoutVideoCommentBinding binding_commentsLayout = LayoutVideoCommentBinding.bind(commentsLayout);

            id = R.id.danmaku_edit_text;
            EditText danmakuEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (danmakuEditText == null) {
                break missingId;
            }

            id = R.id.danmaku_layout;
            RelativeLayout danmakuLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (danmakuLayout == null) {
                break missingId;
            }

            id = R.id.forum_button;
            Button forumButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (forumButton == null) {
                break missingId;
            }

            id = R.id.info_action_bar;
            LinearLayout infoActionBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (infoActionBar == null) {
                break missingId;
            }

            id = R.id.more_comments_button;
            Button moreCommentsButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (moreCommentsButton == null) {
                break missingId;
            }

            id = R.id.news_list_view;
            HorizontalListView newsListView = (HorizontalListView) ViewBindings.findChildViewById(rootView, id);
            if (newsListView == null) {
                break missingId;
            }

            id = R.id.paging_view;
            PagingView pagingView = (PagingView) ViewBindings.findChildViewById(rootView, id);
            if (pagingView == null) {
                break missingId;
            }

            id = R.id.pip_button;
            Button pipButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (pipButton == null) {
                break missingId;
            }

            id = R.id.related_anime_list_view;
            HorizontalListView relatedAnimeListView = (HorizontalListView) ViewBindings.findChildViewById(rootView, id);
            if (relatedAnimeListView == null) {
                break missingId;
            }

            id = R.id.send_danmaku_button;
            Button sendDanmakuButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (sendDanmakuButton == null) {
                break missingId;
            }

            id = R.id.send_danmaku_button_layout;
            RelativeLayout sendDanmakuButtonLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (sendDanmakuButtonLayout == null) {
                break missingId;
            }

            id = R.id.share_button;
            Button shareButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.star_label;
            TextView starLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (starLabel == null) {
                break missingId;
            }

            id = R.id.star_rating_layout;
            ConstraintLayout starRatingLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (starRatingLayout == null) {
                break missingId;
            }

            id = R.id.star_score_view;
            TextView starScoreView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (starScoreView == null) {
                break missingId;
            }

            id = R.id.star_view;
            // The cast requires the star_view element to be a RatingBar or subclass; any other
            // class with this id makes bind throw a ClassCastException.
            RatingBar starView = (RatingBar) ViewBindings.findChildViewById(rootView, id);
            if (starView == null) {
                break missingId;
            }

            id = R.id.start_score_text_view;
            // start_score_text_view and star_score_view are separate ids looked up separately;
            // each one is required on its own.
            TextView startScoreTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (startScoreTextView == null) {
                break missingId;
            }

            id = R.id.status_bar_padding;
            View statusBarPadding = ViewBindings.findChildViewById(rootView, id);
            if (statusBarPadding == null) {
                break missingId;
            }

            id = R.id.subscribe_fab;
            FloatingActionButton subscribeFab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (subscribeFab == null) {
                break missingId;
            }

            id = R.id.touch_detect_view;
            View touchDetectView = ViewBindings.findChildViewById(rootView, id);
            if (touchDetectView == null) {
                break missingId;
            }

            id = R.id.video_view;
            // The last lookup; reaching its end means all required ids were found, so the return
            // below always receives non-null views.
            AnimadVideoView videoView = (AnimadVideoView) ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // The root cast happens only after every child lookup has passed, so a root that is
            // not a CoordinatorLayout surfaces as a ClassCastException here, never as a
            // missing-view error.
            return new ActivityVideoBinding((CoordinatorLayout) rootView, acgButton, adPlaceholder,
                    animeInfoRoot, animeInfoView, castButton, castButtonLabel, castButtonLayout,
                    castClickView, commentBoardCommentCountView, commentBoardLayout,
                    commentBoardTitleView, commentFrameContainer, commentMaskGroup,
                    commentMaskImageView, commentMaskTextView, commentMaskView,
                    commentsEmptyImagePaddingView, commentsEmptyImageView, commentsEmptyTextView,
                    binding_commentsLayout, danmakuEditText, danmakuLayout, forumButton, infoActionBar,
                    moreCommentsButton, newsListView, pagingView, pipButton, relatedAnimeListView,
                    sendDanmakuButton, sendDanmakuButtonLayout, shareButton, starLabel,
                    starRatingLayout, starScoreView, starView, startScoreTextView, statusBarPadding,
                    subscribeFab, touchDetectView, videoView);
        }
        // Control reaches here only through a break, so id still holds the resource id of the
        // first lookup that came back null. Its resource name goes into the NullPointerException
        // thrown instead of a partial binding.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the full package:type/entry form, so the message identifies the
        // exact id even when several packages define a view with the same entry name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
