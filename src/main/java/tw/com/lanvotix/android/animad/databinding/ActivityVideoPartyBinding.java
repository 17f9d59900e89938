/*
 * Holds typed references to the views of the activity_video_party layout, so callers can use them
 * without looking each one up. The two inflate methods build the view tree from that layout and
 * pass its root to bind. bind looks up each required id in a fixed order, casts each result to its
 * expected widget type, and wraps the view under landscape_chat_room in a LayoutChatRoomBinding.
 * Only when every lookup succeeds does bind call the private constructor, so a returned instance
 * has no null fields. If an id is missing, bind stops at that id and throws a NullPointerException
 * that names the resource. getRoot hands back the CoordinatorLayout that the whole tree hangs
 * from.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.party.ui.PartyVideoView;

/**
 * All fields are final and are set once in the private constructor, and bind is the only caller of
 * that constructor. An instance therefore never changes after bind returns it and always refers to
 * the same view tree.
 */
public final class ActivityVideoPartyBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to CoordinatorLayout. It is private, so callers reach it
   * only through getRoot, unlike the public child views below.
   */
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

  public final tw.com.lanvotix.android.animad.party.ui.PartyAnimeInfoView animeInfoView;

  public final android.view.View bottomChatEditFrame;

  public final android.widget.EditText bottomChatEditText;

  public final android.widget.TextView bottomChatEmptyListHint;

  public final android.view.View bottomChatEmptyListHintMask;

  public final android.widget.ImageView bottomChatExpandChatButton;

  public final androidx.constraintlayout.widget.ConstraintLayout bottomChatFrame;

  public final android.widget.TextView bottomChatOnlineCount;

  public final androidx.recyclerview.widget.RecyclerView bottomChatRecyclerview;

  public final android.widget.TextView bottomChatScrollToBottomHint;

  public final android.widget.ImageView bottomChatSendButton;

  public final android.widget.TextView bottomChatTitle;

  public final android.view.View bottomSeparator;

  public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

  public final androidx.compose.ui.platform.ComposeView embedPlayer;

  public final androidx.compose.ui.platform.ComposeView embedPlayerFab;

  public final android.widget.LinearLayout infoActionBar;

  public final android.view.View infoDummyView;

  public final android.widget.TextView infoHostActionText;

  public final android.widget.ImageView infoHostAvatar;

  public final android.widget.TextView infoHostNickname;

  /**
   * Unlike the other fields, this holds a nested binding rather than a view. bind creates it from
   * the view it finds under landscape_chat_room, so the included chat room layout is reached
   * through this object.
   */
  public final tw.com.lanvotix.android.animad.databinding.LayoutChatRoomBinding landscapeChatRoom;

  public final android.widget.Button pipButton;

  public final android.widget.TextView shareButton;

  public final android.view.View statusBarPadding;

  public final android.view.View topSeparator;

  public final android.view.View touchDetectView;

  public final tw.com.lanvotix.android.animad.party.ui.PartyVideoView videoView;

  public final android.widget.TextView videoViewNoticeMask;

  /**
   * No argument is checked here because bind reaches this call only after every lookup has
   * returned non-null. The LayoutChatRoomBinding argument comes from LayoutChatRoomBinding.bind.
   */
  private ActivityVideoPartyBinding(
      androidx.coordinatorlayout.widget.CoordinatorLayout rootView,
      tw.com.lanvotix.android.animad.party.ui.PartyAnimeInfoView animeInfoView,
      android.view.View bottomChatEditFrame,
      android.widget.EditText bottomChatEditText,
      android.widget.TextView bottomChatEmptyListHint,
      android.view.View bottomChatEmptyListHintMask,
      android.widget.ImageView bottomChatExpandChatButton,
      androidx.constraintlayout.widget.ConstraintLayout bottomChatFrame,
      android.widget.TextView bottomChatOnlineCount,
      androidx.recyclerview.widget.RecyclerView bottomChatRecyclerview,
      android.widget.TextView bottomChatScrollToBottomHint,
      android.widget.ImageView bottomChatSendButton,
      android.widget.TextView bottomChatTitle,
      android.view.View bottomSeparator,
      androidx.constraintlayout.widget.ConstraintLayout constraintLayout,
      androidx.compose.ui.platform.ComposeView embedPlayer,
      androidx.compose.ui.platform.ComposeView embedPlayerFab,
      android.widget.LinearLayout infoActionBar,
      android.view.View infoDummyView,
      android.widget.TextView infoHostActionText,
      android.widget.ImageView infoHostAvatar,
      android.widget.TextView infoHostNickname,
      tw.com.lanvotix.android.animad.databinding.LayoutChatRoomBinding landscapeChatRoom,
      android.widget.Button pipButton, android.widget.TextView shareButton,
      android.view.View statusBarPadding, android.view.View topSeparator,
      android.view.View touchDetectView,
      tw.com.lanvotix.android.animad.party.ui.PartyVideoView videoView,
      android.widget.TextView videoViewNoticeMask) {
    this.rootView = rootView;
    this.animeInfoView = animeInfoView;
    this.bottomChatEditFrame = bottomChatEditFrame;
    this.bottomChatEditText = bottomChatEditText;
    this.bottomChatEmptyListHint = bottomChatEmptyListHint;
    this.bottomChatEmptyListHintMask = bottomChatEmptyListHintMask;
    this.bottomChatExpandChatButton = bottomChatExpandChatButton;
    this.bottomChatFrame = bottomChatFrame;
    this.bottomChatOnlineCount = bottomChatOnlineCount;
    this.bottomChatRecyclerview = bottomChatRecyclerview;
    this.bottomChatScrollToBottomHint = bottomChatScrollToBottomHint;
    this.bottomChatSendButton = bottomChatSendButton;
    this.bottomChatTitle = bottomChatTitle;
    this.bottomSeparator = bottomSeparator;
    this.constraintLayout = constraintLayout;
    this.embedPlayer = embedPlayer;
    this.embedPlayerFab = embedPlayerFab;
    this.infoActionBar = infoActionBar;
    this.infoDummyView = infoDummyView;
    this.infoHostActionText = infoHostActionText;
    this.infoHostAvatar = infoHostAvatar;
    this.infoHostNickname = infoHostNickname;
    this.landscapeChatRoom = landscapeChatRoom;
    this.pipButton = pipButton;
    this.shareButton = shareButton;
    this.statusBarPadding = statusBarPadding;
    this.topSeparator = topSeparator;
    this.touchDetectView = touchDetectView;
    this.videoView = videoView;
    this.videoViewNoticeMask = videoViewNoticeMask;
  }

  /**
   * The return type is narrowed from ViewBinding's View to CoordinatorLayout, so callers get the
   * concrete root without a cast.
   */
  @java.lang.Override
  public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
    return rootView;
  }

  public static tw.com.lanvotix.android.animad.databinding.ActivityVideoPartyBinding inflate(
      android.view.LayoutInflater inflater) {
    // This passes no parent and attachToParent false. The inflater therefore has no parent from
    // which to derive layout params for the root, and the tree is left detached for the caller to
    // attach, for example with Activity.setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  public static tw.com.lanvotix.android.animad.databinding.ActivityVideoPartyBinding inflate(
      android.view.LayoutInflater inflater, android.view.ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater.inflate returns the parent
    // instead of the layout's root, and bind would then receive the wrong view. Passing parent
    // still lets the inflater give the root layout params that suit that parent.
    View root = inflater.inflate(R.layout.activity_video_party, parent, false);
    // When attachToParent is true, parent must not be null. The one-argument inflate never reaches
    // this branch because it passes false.
    if (attachToParent) {
      // The root is attached only after inflation, so the view tree is already in the parent
      // before bind checks the ids. A failure in bind therefore leaves the root attached.
      parent.addView(root);
    }
    // Any exception thrown by bind passes straight to the caller of inflate, and no partial
    // binding is returned.
    return bind(root);
  }

  /**
   * rootView must be the root of activity_video_party or a view with the same ids. Lookups go
   * through ViewBindings.findChildViewById by id under rootView, one id at a time.
   */
  public static tw.com.lanvotix.android.animad.databinding.ActivityVideoPartyBinding bind(
      android.view.View rootView) {
    // Before each lookup, id is set to the id being tried. After a break it still names the first
    // id that was missing, and that is what the error message reports.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path below it. The label
    // and the later local String share the name missingId legally, because Java keeps statement
    // labels apart from variable names.
    missingId:
    {
      // Lookups run in this fixed order, and the first missing id ends the method. If several ids
      // are absent, only the earliest in this sequence is reported, and the ones after it are
      // never searched.
      id = R.id.anime_info_view;
      // The cast runs before the null check. A null result passes the cast and is caught by the
      // check. A view found under this id with a different class throws ClassCastException here
      // instead of the missing-id error.
      tw.com.lanvotix.android.animad.party.ui.PartyAnimeInfoView animeInfoView = (tw.com.lanvotix.android.animad.party.ui.PartyAnimeInfoView) ViewBindings.findChildViewById(rootView, id);
      if (animeInfoView == null) {
        break missingId;
      }
      id = R.id.bottom_chat_edit_frame;
      // Views bound as plain View need no cast, so only their absence can fail here.
      View bottomChatEditFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomChatEditFrame == null) {
        break missingId;
      }
      id = R.id.bottom_chat_edit_text;
      EditText bottomChatEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (bottomChatEditText == null) {
        break missingId;
      }
      id = R.id.bottom_chat_empty_list_hint;
      TextView bottomChatEmptyListHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomChatEmptyListHint == null) {
        break missingId;
      }
      id = R.id.bottom_chat_empty_list_hint_mask;
      View bottomChatEmptyListHintMask = ViewBindings.findChildViewById(rootView, id);
      if (bottomChatEmptyListHintMask == null) {
        break missingId;
      }
      id = R.id.bottom_chat_expand_chat_button;
      ImageView bottomChatExpandChatButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomChatExpandChatButton == null) {
        break missingId;
      }
      id = R.id.bottom_chat_frame;
      ConstraintLayout bottomChatFrame = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomChatFrame == null) {
        break missingId;
      }
      id = R.id.bottom_chat_online_count;
      TextView bottomChatOnlineCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomChatOnlineCount == null) {
        break missingId;
      }
      id = R.id.bottom_chat_recyclerview;
      RecyclerView bottomChatRecyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (bottomChatRecyclerview == null) {
        break missingId;
      }
      id = R.id.bottom_chat_scroll_to_bottom_hint;
      TextView bottomChatScrollToBottomHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomChatScrollToBottomHint == null) {
        break missingId;
      }
      id = R.id.bottom_chat_send_button;
      ImageView bottomChatSendButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomChatSendButton == null) {
        break missingId;
      }
      id = R.id.bottom_chat_title;
      TextView bottomChatTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomChatTitle == null) {
        break missingId;
      }
      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }
      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }
      id = R.id.embed_player;
      // Both ComposeView fields are only looked up and stored. Giving them content is up to the
      // code that uses the binding.
      ComposeView embedPlayer = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (embedPlayer == null) {
        break missingId;
      }
      id = R.id.embed_player_fab;
      ComposeView embedPlayerFab = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (embedPlayerFab == null) {
        break missingId;
      }
      id = R.id.info_action_bar;
      LinearLayout infoActionBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoActionBar == null) {
        break missingId;
      }
      id = R.id.info_dummy_view;
      View infoDummyView = ViewBindings.findChildViewById(rootView, id);
      if (infoDummyView == null) {
        break missingId;
      }
      id = R.id.info_host_action_text;
      TextView infoHostActionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoHostActionText == null) {
        break missingId;
      }
      id = R.id.info_host_avatar;
      ImageView infoHostAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (infoHostAvatar == null) {
        break missingId;
      }
      id = R.id.info_host_nickname;
      TextView infoHostNickname = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoHostNickname == null) {
        break missingId;
      }
      id = R.id.landscape_chat_room;
      // This view is looked up as a plain View because only its id is checked here. Its contents
      // are handled by the nested binding created next.
      View landscapeChatRoom = ViewBindings.findChildViewById(rootView, id);
      if (landscapeChatRoom == null) {
        break missingId;
      }
      // The nested bind runs on the included view before pip_button and the later ids are checked.
      // Whatever LayoutChatRoomBinding.bind throws therefore reaches the caller before any failure
      // for those later ids.
      LayoutChatRoomBinding binding_landscapeChatRoom = LayoutChatRoomBinding.bind(landscapeChatRoom);
      id = R.id.pip_button;
      // Button is a subclass of TextView, but this lookup casts to Button. A plain TextView placed
      // under pip_button would fail this cast, while shareButton below accepts any TextView.
      Button pipButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (pipButton == null) {
        break missingId;
      }
      id = R.id.share_button;
      TextView shareButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }
      id = R.id.status_bar_padding;
      View statusBarPadding = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPadding == null) {
        break missingId;
      }
      id = R.id.top_separator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }
      id = R.id.touch_detect_view;
      View touchDetectView = ViewBindings.findChildViewById(rootView, id);
      if (touchDetectView == null) {
        break missingId;
      }
      id = R.id.video_view;
      // This cast needs the view under video_view to be PartyVideoView or a subclass of it. A
      // stock video view placed in the layout would throw ClassCastException.
      PartyVideoView videoView = (PartyVideoView) ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }
      id = R.id.video_view_notice_mask;
      TextView videoViewNoticeMask = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoViewNoticeMask == null) {
        break missingId;
      }
      // rootView is cast to CoordinatorLayout only here, after every lookup has succeeded. A root
      // of another type fails with ClassCastException even when all the ids exist.
      return new ActivityVideoPartyBinding((CoordinatorLayout) rootView, animeInfoView, bottomChatEditFrame, bottomChatEditText, bottomChatEmptyListHint, bottomChatEmptyListHintMask, bottomChatExpandChatButton, bottomChatFrame, bottomChatOnlineCount, bottomChatRecyclerview, bottomChatScrollToBottomHint, bottomChatSendButton, bottomChatTitle, bottomSeparator, constraintLayout, embedPlayer, embedPlayerFab, infoActionBar, infoDummyView, infoHostActionText, infoHostAvatar, infoHostNickname, binding_landscapeChatRoom, pipButton, shareButton, statusBarPadding, topSeparator, touchDetectView, videoView, videoViewNoticeMask);
    }
    // getResourceName turns the saved numeric id into a name of the form
    // package:id/bottom_chat_title. For example, if bottom_chat_title is absent, the break leaves
    // id equal to R.id.bottom_chat_title, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null for an incomplete layout. It throws instead, so callers can use any
    // field of a returned binding without checking it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
