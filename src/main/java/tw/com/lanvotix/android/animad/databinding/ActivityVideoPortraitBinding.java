/*
 * Holds direct references to the root and every required child view of the activity_video_portrait
 * layout, so callers reach each widget through a final field instead of repeated lookups. Both
 * inflate overloads lead into bind: inflation always runs with attachToRoot false, the optional
 * attach to the parent is done by hand, and the resulting root is then passed to bind. bind
 * resolves each id with ViewBindings.findChildViewById in a fixed order inside a labeled block and
 * casts each hit to its widget type. Only when all 42 child lookups succeed does it call the
 * private constructor. The comments_layout child is wrapped by LayoutVideoCommentBinding.bind, so
 * that one field is a nested binding rather than a plain View.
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
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.player.portrait.PortraitAnimadVideoView;
import tw.com.lanvotix.android.animad.view.AnimeInfoView;
import tw.com.lanvotix.android.animad.view.HorizontalListView;
import tw.com.lanvotix.android.animad.view.LockableNestedScrollView;
import tw.com.lanvotix.android.animad.view.PagingView;

/**
 * Instances come only from bind, because the constructor is private; every field is final and set
 * once, so a binding stays tied to the single view tree it was built from.
 */
public final class ActivityVideoPortraitBinding implements ViewBinding {
  /**
   * Root of the inflated tree; kept private and exposed through getRoot, which returns it already
   * typed as CoordinatorLayout.
   */
  private final CoordinatorLayout rootView;

  public final Button acgButton;

  public final FrameLayout adPlaceholder;

  public final LockableNestedScrollView animeInfoRoot;

  public final AnimeInfoView animeInfoView;

  public final MediaRouteButton castButton;

  public final TextView castButtonLabel;

  public final LinearLayout castButtonLayout;

  public final TextView commentBoardCommentCountView;

  public final ConstraintLayout commentBoardLayout;

  public final TextView commentBoardTitleView;

  public final FrameLayout commentFrameContainer;

  public final Group commentMaskGroup;

  public final ImageView commentMaskImageView;

  public final TextView commentMaskTextView;

  public final View commentMaskView;

  public final View commentsEmptyImagePaddingView;

  public final ImageView commentsEmptyImageView;

  public final TextView commentsEmptyTextView;

  /**
   * Unlike the other fields this is a binding object for the comments_layout subtree, so the views
   * inside that subtree are reached through commentsLayout and are not looked up again by this
   * class.
   */
  public final LayoutVideoCommentBinding commentsLayout;

  public final EditText danmakuEditText;

  public final RelativeLayout danmakuLayout;

  public final Button forumButton;

  public final LinearLayout infoActionBar;

  public final Button moreCommentsButton;

  public final HorizontalListView newsListView;

  public final View pagingSeparator;

  public final PagingView pagingView;

  public final Button pipButton;

  public final HorizontalListView relatedAnimeListView;

  public final ConstraintLayout scrollRootConstraintLayout;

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

  public final PortraitAnimadVideoView videoView;

  /**
   * Only bind calls this. Several parameters share a type, for example the six Buttons and the
   * eight TextViews, so an argument swapped at the call site still compiles and silently binds the
   * wrong widget; the call in bind must follow this parameter order exactly.
   */
  private ActivityVideoPortraitBinding(CoordinatorLayout rootView,
      Button acgButton, FrameLayout adPlaceholder,
      LockableNestedScrollView animeInfoRoot, AnimeInfoView animeInfoView,
      MediaRouteButton castButton, TextView castButtonLabel,
      LinearLayout castButtonLayout, TextView commentBoardCommentCountView,
      ConstraintLayout commentBoardLayout, TextView commentBoardTitleView,
      FrameLayout commentFrameContainer, Group commentMaskGroup,
      ImageView commentMaskImageView, TextView commentMaskTextView,
      View commentMaskView, View commentsEmptyImagePaddingView,
      ImageView commentsEmptyImageView, TextView commentsEmptyTextView,
      LayoutVideoCommentBinding commentsLayout, EditText danmakuEditText,
      RelativeLayout danmakuLayout, Button forumButton,
      LinearLayout infoActionBar, Button moreCommentsButton,
      HorizontalListView newsListView, View pagingSeparator,
      PagingView pagingView, Button pipButton,
      HorizontalListView relatedAnimeListView,
      ConstraintLayout scrollRootConstraintLayout, Button sendDanmakuButton,
      RelativeLayout sendDanmakuButtonLayout, Button shareButton,
      TextView starLabel, ConstraintLayout starRatingLayout,
      TextView starScoreView, RatingBar starView,
      TextView startScoreTextView, View statusBarPadding,
      FloatingActionButton subscribeFab, View touchDetectView,
      PortraitAnimadVideoView videoView) {
    this.rootView = rootView;
    this.acgButton = acgButton;
    this.adPlaceholder = adPlaceholder;
    this.animeInfoRoot = animeInfoRoot;
    this.animeInfoView = animeInfoView;
    this.castButton = castButton;
    this.castButtonLabel = castButtonLabel;
    this.castButtonLayout = castButtonLayout;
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
    this.commentsLayout = commentsLayout;
    this.danmakuEditText = danmakuEditText;
    this.danmakuLayout = danmakuLayout;
    this.forumButton = forumButton;
    this.infoActionBar = infoActionBar;
    this.moreCommentsButton = moreCommentsButton;
    this.newsListView = newsListView;
    this.pagingSeparator = pagingSeparator;
    this.pagingView = pagingView;
    this.pipButton = pipButton;
    this.relatedAnimeListView = relatedAnimeListView;
    this.scrollRootConstraintLayout = scrollRootConstraintLayout;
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
   * Narrows the View return type of ViewBinding to CoordinatorLayout, so callers can use
   * coordinator-specific methods without casting.
   */
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no LayoutParams from a container and parent
   * is never dereferenced; the caller must add the returned root to a container itself.
   */
  public static ActivityVideoPortraitBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is called on it
   * directly.
   */
  public static ActivityVideoPortraitBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Supplying parent while keeping attachToRoot false lets LayoutInflater build LayoutParams for
    // the root from the parent's type without adding the root; the add happens in the next step
    // and only on request.
    View root = inflater.inflate(R.layout.activity_video_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a lookup fails the exception is thrown while the root is
    // already attached to parent.
    return bind(root);
  }

  /**
   * Returns a binding only when every lookup succeeds. Otherwise the missing id is named in a
   * NullPointerException. Reordering the blocks changes which id is named when
   * several are missing. rootView must be a CoordinatorLayout, or the final cast throws
   * ClassCastException after all lookups have run.
   */
  public static ActivityVideoPortraitBinding bind(View rootView) {
    // Every required child is looked up in turn; the first missing id is reported.
    int id;
    // The labeled block gives every failed lookup a single exit: each null check breaks out with
    // id still holding the id just tried, and the return at the end of the block is the only path
    // that skips the throw.
    missingId: {
      id = R.id.acg_button;
      // findChildViewById searches below rootView, not rootView itself, and yields null when
      // rootView is not a ViewGroup, so such a root fails right here and acg_button is the id
      // named. The explicit cast throws ClassCastException if a view with this id exists but has a
      // different type.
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
      // Project view classes are cast the same way as platform widgets; a layout that puts a
      // different scroll view class under this id would pass the null check and then fail the
      // cast.
      LockableNestedScrollView animeInfoRoot = (LockableNestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (animeInfoRoot == null) {
        break missingId;
      }

      id = R.id.anime_info_view;
      AnimeInfoView animeInfoView = (AnimeInfoView) ViewBindings.findChildViewById(rootView, id);
      if (animeInfoView == null) {
        break missingId;
      }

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
      LinearLayout castButtonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (castButtonLayout == null) {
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
      // No cast is needed for the plain View fields such as this one, so any view type under this
      // id is accepted and only its absence can fail this step.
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
      // The raw view is fetched and null-checked first, so a missing comments_layout is reported
      // by name exactly like any other id, before the nested binding is built.
      View commentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentsLayout == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives null from this
      // path; whatever lookups it does happen here, before danmaku_edit_text and the remaining ids
      // are tried.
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

      id = R.id.paging_separator;
      View pagingSeparator = ViewBindings.findChildViewById(rootView, id);
      if (pagingSeparator == null) {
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

      id = R.id.scroll_root_constraint_layout;
      ConstraintLayout scrollRootConstraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (scrollRootConstraintLayout == null) {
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
      RatingBar starView = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (starView == null) {
        break missingId;
      }

      id = R.id.start_score_text_view;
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

      // video_view is the last lookup, so it is named in the exception only when every earlier
      // child is present.
      id = R.id.video_view;
      PortraitAnimadVideoView videoView = (PortraitAnimadVideoView) ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // binding_commentsLayout, not the raw comments_layout view, goes into the commentsLayout
      // slot; each other argument lines up one to one with the constructor parameter of the same
      // name.
      return new ActivityVideoPortraitBinding((CoordinatorLayout) rootView, acgButton, adPlaceholder,
          animeInfoRoot, animeInfoView, castButton, castButtonLabel, castButtonLayout,
          commentBoardCommentCountView, commentBoardLayout, commentBoardTitleView,
          commentFrameContainer, commentMaskGroup, commentMaskImageView, commentMaskTextView,
          commentMaskView, commentsEmptyImagePaddingView, commentsEmptyImageView,
          commentsEmptyTextView, binding_commentsLayout, danmakuEditText, danmakuLayout, forumButton,
          infoActionBar, moreCommentsButton, newsListView, pagingSeparator, pagingView, pipButton,
          relatedAnimeListView, scrollRootConstraintLayout, sendDanmakuButton,
          sendDanmakuButtonLayout, shareButton, starLabel, starRatingLayout, starScoreView, starView,
          startScoreTextView, statusBarPadding, subscribeFab, touchDetectView, videoView);
    }
    // Reached only through a break. getResourceName turns the numeric id into package:type/entry
    // form; a missing video_view, for example, is named as
    // tw.com.lanvotix.android.animad:id/video_view.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
