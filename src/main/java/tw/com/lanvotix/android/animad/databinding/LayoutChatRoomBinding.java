/*
 * Binds the chat room layout: inflate builds the view tree from R.layout.layout_chat_room, can add
 * it to a parent, and passes it to bind. bind looks up fourteen child views by ID and stores them
 * in public final fields. Callers use those fields, plus getRoot for the root ConstraintLayout,
 * after inflate or bind returns. The fields are set once in the constructor and never change.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.util.RefreshLayout;
import tw.com.lanvotix.android.animad.view.LoadingView;

public final class LayoutChatRoomBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same root object here and to rootView, so both fields
   * refer to one ConstraintLayout.
   */
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Every public view field is non-null in any constructed instance, because bind throws before
   * calling the constructor if a lookup returns null.
   */
  @NonNull
  public final TextView bottomChatEmptyListHint;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final ImageView chatCloseButton;

  @NonNull
  public final EditText chatEditText;

  @NonNull
  public final View dragHintView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView onlineCountView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RefreshLayout refreshLayout;

  @NonNull
  public final TextView scrollToBottomHint;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View topBarView;

  @NonNull
  public final View topSeparator;

  /**
   * Private, so instances come only from bind; the argument order must match the call at the end
   * of bind, where rootView sits between refreshLayout and scrollToBottomHint rather than first.
   */
  private LayoutChatRoomBinding(ConstraintLayout rootLayout,
      @NonNull TextView bottomChatEmptyListHint, @NonNull View bottomSeparator,
      @NonNull ImageView chatCloseButton, @NonNull EditText chatEditText,
      @NonNull View dragHintView, @NonNull LoadingView loadingView,
      @NonNull TextView onlineCountView, @NonNull RecyclerView recyclerView,
      @NonNull RefreshLayout refreshLayout, @NonNull ConstraintLayout rootView,
      @NonNull TextView scrollToBottomHint, @NonNull ImageView sendButton,
      @NonNull TextView titleView, @NonNull View topBarView, @NonNull View topSeparator) {
    this.rootLayout = rootLayout;
    this.bottomChatEmptyListHint = bottomChatEmptyListHint;
    this.bottomSeparator = bottomSeparator;
    this.chatCloseButton = chatCloseButton;
    this.chatEditText = chatEditText;
    this.dragHintView = dragHintView;
    this.loadingView = loadingView;
    this.onlineCountView = onlineCountView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rootView = rootView;
    this.scrollToBottomHint = scrollToBottomHint;
    this.sendButton = sendButton;
    this.titleView = titleView;
    this.topBarView = topBarView;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootLayout;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a parent.
   */
  @NonNull
  public static LayoutChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand below; parent is still passed
    // so the root's layout params can be generated from it.
    View _rootView = inflater.inflate(R.layout.layout_chat_room, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException.
      parent.addView(_rootView);
    }
    return bind(_rootView);
  }

  @NonNull
  public static LayoutChatRoomBinding bind(@NonNull View rootView) {
    // Each lookup jumps to the error report below when its view is missing.
    int id;
    // Completing every lookup returns from inside this labeled block, so the throw after it runs
    // only when a break left the block.
    missingId: {
      // id is reassigned before each lookup so that, on a break, it holds the ID of the first
      // missing view; later views are not checked.
      id = R.id.bottom_chat_empty_list_hint;
      // The cast throws ClassCastException if a view with this ID exists but is not a TextView;
      // only a missing view yields null and takes the break.
      TextView bottomChatEmptyListHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomChatEmptyListHint == null) {
        break missingId;
      }

      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.chat_close_button;
      ImageView chatCloseButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chatCloseButton == null) {
        break missingId;
      }

      // Example: if chat_edit_text is absent, the three earlier lookups succeed, id holds
      // R.id.chat_edit_text at the break, and the exception message ends with a resource name of
      // the form package:id/chat_edit_text.
      id = R.id.chat_edit_text;
      EditText chatEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (chatEditText == null) {
        break missingId;
      }

      id = R.id.drag_hint_view;
      View dragHintView = ViewBindings.findChildViewById(rootView, id);
      if (dragHintView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = (LoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.online_count_view;
      TextView onlineCountView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (onlineCountView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      RefreshLayout refreshLayout = (RefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout; no null check is
      // needed because the parameter is annotated non-null.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.scroll_to_bottom_hint;
      TextView scrollToBottomHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scrollToBottomHint == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageView sendButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.top_bar_view;
      View topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      id = R.id.top_separator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      return new LayoutChatRoomBinding((ConstraintLayout) rootView, bottomChatEmptyListHint, bottomSeparator, chatCloseButton, chatEditText, dragHintView, loadingView, onlineCountView, recyclerView, refreshLayout, rootView_, scrollToBottomHint, sendButton, titleView, topBarView, topSeparator);
    }
    // The method throws rather than returning a partial binding.
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
