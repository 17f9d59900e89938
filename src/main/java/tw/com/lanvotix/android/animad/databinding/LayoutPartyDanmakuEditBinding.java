/*
 * Binds a ConstraintLayout layout for text entry: an EditText, close and send ImageViews, and a
 * separator View. inflate builds it from R.layout.layout_party_danmaku_edit and forwards to bind.
 * bind checks the four ids in order and returns only a fully populated binding.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class LayoutPartyDanmakuEditBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView landscapeChatCloseButton;

  /**
   * bind casts to EditText, so the view with this id must be an EditText or a subclass, or a
   * ClassCastException is thrown.
   */
  public final EditText landscapeChatEditText;

  public final ImageView landscapeChatSendButton;

  /**
   * Kept as a View because bind does no cast, so any view type can carry this id.
   */
  public final View separator;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private LayoutPartyDanmakuEditBinding(ConstraintLayout rootView,
      ImageView landscapeChatCloseButton, EditText landscapeChatEditText,
      ImageView landscapeChatSendButton, View separator) {
    this.rootView = rootView;
    this.landscapeChatCloseButton = landscapeChatCloseButton;
    this.landscapeChatEditText = landscapeChatEditText;
    this.landscapeChatSendButton = landscapeChatSendButton;
    this.separator = separator;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutPartyDanmakuEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Otherwise parent.addView throws
   * NullPointerException.
   */
  public static LayoutPartyDanmakuEditBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_party_danmaku_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutPartyDanmakuEditBinding bind(View rootView) {
    int id;
    // id always holds the lookup in progress, so a break reaches the throw with the name of the
    // missing view. For example, if the close button and edit text are found but the send button
    // is not, the message names R.id.landscape_chat_send_button.
    missingId: {
      id = R.id.landscape_chat_close_button;
      ImageView landscapeChatCloseButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (landscapeChatCloseButton == null) {
        break missingId;
      }

      id = R.id.landscape_chat_edit_text;
      EditText landscapeChatEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (landscapeChatEditText == null) {
        break missingId;
      }

      id = R.id.landscape_chat_send_button;
      ImageView landscapeChatSendButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (landscapeChatSendButton == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root cast runs after the child lookups, so a wrong root type shows up only once all
      // four children are found.
      return new LayoutPartyDanmakuEditBinding((ConstraintLayout) rootView,
          landscapeChatCloseButton, landscapeChatEditText, landscapeChatSendButton, separator);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
