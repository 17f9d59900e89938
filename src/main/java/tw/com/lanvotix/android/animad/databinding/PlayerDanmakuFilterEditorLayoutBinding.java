/*
 * Gives direct, typed access to the children of the danmaku filter editor layout: an add button, a
 * keyword text field and a separator. inflate builds the tree from its layout resource and passes
 * the root to bind, which looks up each child by id and throws on the first one missing. The
 * private constructor only stores the results. The root must be a ConstraintLayout, and rootLayout
 * and the private root are the same object.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class PlayerDanmakuFilterEditorLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton danmakuFilterAddButton;

  @NonNull
  public final EditText danmakuFilterKeywordEdittext;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View separator;

  private PlayerDanmakuFilterEditorLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton danmakuFilterAddButton,
      @NonNull EditText danmakuFilterKeywordEdittext, @NonNull ConstraintLayout rootLayout,
      @NonNull View separator) {
    this.rootView = rootView;
    this.danmakuFilterAddButton = danmakuFilterAddButton;
    this.danmakuFilterKeywordEdittext = danmakuFilterKeywordEdittext;
    this.rootLayout = rootLayout;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerDanmakuFilterEditorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerDanmakuFilterEditorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the portrait editor binding, attachment is left to addView so the returned root is the
    // layout's own root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.player_danmaku_filter_editor_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerDanmakuFilterEditorLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.danmaku_filter_add_button;
      ImageButton danmakuFilterAddButton = ViewBindings.findChildViewById(rootView, id);
      if (danmakuFilterAddButton == null) {
        break missingId;
      }

      id = R.id.danmaku_filter_keyword_edittext;
      EditText danmakuFilterKeywordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (danmakuFilterKeywordEdittext == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the add button and text field are checked but before the
      // separator.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new PlayerDanmakuFilterEditorLayoutBinding((ConstraintLayout) rootView,
          danmakuFilterAddButton, danmakuFilterKeywordEdittext, rootLayout, separator);
    }
    // id still holds the failed lookup's id; for example, a missing separator yields a message
    // ending in the separator entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
