/*
 * Holds typed references to the 24 views of the video comment layout, found once when the binding
 * is built, so callers reach each view through a final field instead of repeated ID lookups.
 * Either inflate overload loads the layout and passes the new root to bind. bind can also wrap a
 * root inflated elsewhere. bind checks the views in a fixed order and stops at the first one that
 * is absent, so a binding exists only when every listed view is present. The root must be a
 * ConstraintLayout, which also hosts the barriers and the group declared here.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.view.LoadingView;
import tw.com.lanvotix.android.animad.view.NonScrollableCommentTextView;

/**
 * Immutable after construction: every field is final and is set only by the private constructor,
 * which only bind calls, and only after all lookups succeed.
 */
public final class LayoutVideoCommentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as ConstraintLayout; it is the same object
   * that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier takes its position from the views it references, so constraints
   * attached to it follow whichever of those views extends furthest. The same applies to the other
   * Barrier fields.
   */
  @NonNull
  public final Barrier commentBarrier;

  @NonNull
  public final View commentDivider;

  @NonNull
  public final TextView commentExpandView;

  @NonNull
  public final Barrier commentImageBarrier;

  @NonNull
  public final ShapeableImageView commentImageView;

  @NonNull
  public final NonScrollableCommentTextView commentView;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to every view it references,
   * so setting visibility on this one field shows or hides that whole set together.
   */
  @NonNull
  public final Group constantContentGroup;

  @NonNull
  public final ImageView dislikeButton;

  @NonNull
  public final TextView dislikeTextView;

  @NonNull
  public final View dislikeView;

  @NonNull
  public final TextView expandReplyView;

  @NonNull
  public final TextView foldedText;

  @NonNull
  public final ImageView likeButton;

  @NonNull
  public final TextView likeTextView;

  @NonNull
  public final View likeView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView nicknameView;

  @NonNull
  public final ShapeableImageView profileImageView;

  @NonNull
  public final Barrier replayGroupBarrier;

  @NonNull
  public final ImageView replyButton;

  @NonNull
  public final TextView showCommentImageTextView;

  @NonNull
  public final Barrier showMoreReplyBarrier;

  @NonNull
  public final TextView showMoreReplyView;

  /**
   * Private so that instances come only from bind, which has already found every argument; each
   * argument maps one-to-one onto the field of the same name.
   */
  private LayoutVideoCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier commentBarrier, @NonNull View commentDivider,
      @NonNull TextView commentExpandView, @NonNull Barrier commentImageBarrier,
      @NonNull ShapeableImageView commentImageView,
      @NonNull NonScrollableCommentTextView commentView, @NonNull Group constantContentGroup,
      @NonNull ImageView dislikeButton, @NonNull TextView dislikeTextView,
      @NonNull View dislikeView, @NonNull TextView expandReplyView, @NonNull TextView foldedText,
      @NonNull ImageView likeButton, @NonNull TextView likeTextView, @NonNull View likeView,
      @NonNull LoadingView loadingView, @NonNull ImageView menuButton,
      @NonNull TextView nicknameView, @NonNull ShapeableImageView profileImageView,
      @NonNull Barrier replayGroupBarrier, @NonNull ImageView replyButton,
      @NonNull TextView showCommentImageTextView, @NonNull Barrier showMoreReplyBarrier,
      @NonNull TextView showMoreReplyView) {
    this.rootView = rootView;
    this.commentBarrier = commentBarrier;
    this.commentDivider = commentDivider;
    this.commentExpandView = commentExpandView;
    this.commentImageBarrier = commentImageBarrier;
    this.commentImageView = commentImageView;
    this.commentView = commentView;
    this.constantContentGroup = constantContentGroup;
    this.dislikeButton = dislikeButton;
    this.dislikeTextView = dislikeTextView;
    this.dislikeView = dislikeView;
    this.expandReplyView = expandReplyView;
    this.foldedText = foldedText;
    this.likeButton = likeButton;
    this.likeTextView = likeTextView;
    this.likeView = likeView;
    this.loadingView = loadingView;
    this.menuButton = menuButton;
    this.nicknameView = nicknameView;
    this.profileImageView = profileImageView;
    this.replayGroupBarrier = replayGroupBarrier;
    this.replyButton = replyButton;
    this.showCommentImageTextView = showCommentImageTextView;
    this.showMoreReplyBarrier = showMoreReplyBarrier;
    this.showMoreReplyView = showMoreReplyView;
  }

  /**
   * Returns the root that was passed to bind; this is the view a caller adds to its hierarchy or
   * shows.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached; the caller must add it to a hierarchy.
   */
  @NonNull
  public static LayoutVideoCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params for the root
    // that suit the parent's type, while keeping the root detached; attaching happens below only
    // on request.
    View root = inflater.inflate(R.layout.layout_video_comment, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly. The view is added before bind runs, so bind sees the same tree in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoCommentBinding bind(@NonNull View rootView) {
    // Holds the ID being checked. When a lookup fails, the break leaves it set to the missing
    // view's ID, which the code after the block turns into the error message.
    int id;
    // Labeled block used as an early exit: any null lookup breaks out to the throw, and reaching
    // the end returns a complete binding. Lookups run in field order, so if both loading_view and
    // menu_button are absent, the error names loading_view because it is checked first.
    missingId: {
      id = R.id.comment_barrier;
      // findChildViewById returns View typed to the variable, so a view with this ID but of
      // another class fails with ClassCastException here, not with the missing-ID error.
      Barrier commentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (commentBarrier == null) {
        break missingId;
      }

      id = R.id.comment_divider;
      View commentDivider = ViewBindings.findChildViewById(rootView, id);
      if (commentDivider == null) {
        break missingId;
      }

      id = R.id.comment_expand_view;
      TextView commentExpandView = ViewBindings.findChildViewById(rootView, id);
      if (commentExpandView == null) {
        break missingId;
      }

      id = R.id.comment_image_barrier;
      Barrier commentImageBarrier = ViewBindings.findChildViewById(rootView, id);
      if (commentImageBarrier == null) {
        break missingId;
      }

      id = R.id.comment_image_view;
      ShapeableImageView commentImageView = ViewBindings.findChildViewById(rootView, id);
      if (commentImageView == null) {
        break missingId;
      }

      id = R.id.comment_view;
      NonScrollableCommentTextView commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.constant_content_group;
      Group constantContentGroup = ViewBindings.findChildViewById(rootView, id);
      if (constantContentGroup == null) {
        break missingId;
      }

      id = R.id.dislike_button;
      ImageView dislikeButton = ViewBindings.findChildViewById(rootView, id);
      if (dislikeButton == null) {
        break missingId;
      }

      id = R.id.dislike_text_view;
      TextView dislikeTextView = ViewBindings.findChildViewById(rootView, id);
      if (dislikeTextView == null) {
        break missingId;
      }

      id = R.id.dislike_view;
      View dislikeView = ViewBindings.findChildViewById(rootView, id);
      if (dislikeView == null) {
        break missingId;
      }

      id = R.id.expand_reply_view;
      TextView expandReplyView = ViewBindings.findChildViewById(rootView, id);
      if (expandReplyView == null) {
        break missingId;
      }

      id = R.id.folded_text;
      TextView foldedText = ViewBindings.findChildViewById(rootView, id);
      if (foldedText == null) {
        break missingId;
      }

      id = R.id.like_button;
      ImageView likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.like_text_view;
      TextView likeTextView = ViewBindings.findChildViewById(rootView, id);
      if (likeTextView == null) {
        break missingId;
      }

      id = R.id.like_view;
      View likeView = ViewBindings.findChildViewById(rootView, id);
      if (likeView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.nickname_view;
      TextView nicknameView = ViewBindings.findChildViewById(rootView, id);
      if (nicknameView == null) {
        break missingId;
      }

      id = R.id.profile_image_view;
      ShapeableImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.replay_group_barrier;
      Barrier replayGroupBarrier = ViewBindings.findChildViewById(rootView, id);
      if (replayGroupBarrier == null) {
        break missingId;
      }

      id = R.id.reply_button;
      ImageView replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      id = R.id.show_comment_image_text_view;
      TextView showCommentImageTextView = ViewBindings.findChildViewById(rootView, id);
      if (showCommentImageTextView == null) {
        break missingId;
      }

      id = R.id.show_more_reply_barrier;
      Barrier showMoreReplyBarrier = ViewBindings.findChildViewById(rootView, id);
      if (showMoreReplyBarrier == null) {
        break missingId;
      }

      id = R.id.show_more_reply_view;
      TextView showMoreReplyView = ViewBindings.findChildViewById(rootView, id);
      if (showMoreReplyView == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root of another class passes every lookup and then
      // fails here with ClassCastException.
      return new LayoutVideoCommentBinding((ConstraintLayout) rootView, commentBarrier,
          commentDivider, commentExpandView, commentImageBarrier, commentImageView, commentView,
          constantContentGroup, dislikeButton, dislikeTextView, dislikeView, expandReplyView,
          foldedText, likeButton, likeTextView, likeView, loadingView, menuButton, nicknameView,
          profileImageView, replayGroupBarrier, replyButton, showCommentImageTextView,
          showMoreReplyBarrier, showMoreReplyView);
    }
    // getResourceName gives the full name of the ID that failed, in the form package:id/entry, so
    // the message points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller never gets a partially filled binding: either all 24 views are bound or this
    // exception is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
