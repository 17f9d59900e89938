/*
 * Binds fragment_chat_room: a root FrameLayout with one required child, the chat_room view,
 * wrapped in a LayoutChatRoomBinding. inflate passes the inflated root to bind. bind finds
 * chat_room and delegates its binding, or throws naming the missing id.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class FragmentChatRoomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for the chat room subtree, created from the view whose id is chat_room.
   */
  @NonNull
  public final LayoutChatRoomBinding chatRoom;

  private FragmentChatRoomBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutChatRoomBinding chatRoom) {
    this.rootView = rootView;
    this.chatRoom = chatRoom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not parent, reaches bind. Attaching is done by
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatRoomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chat_room;
      View chatRoom = ViewBindings.findChildViewById(rootView, id);
      if (chatRoom == null) {
        break missingId;
      }
      LayoutChatRoomBinding binding_chatRoom = LayoutChatRoomBinding.bind(chatRoom);

      // The root must be a FrameLayout; another root class makes this cast throw
      // ClassCastException.
      return new FragmentChatRoomBinding((FrameLayout) rootView, binding_chatRoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
