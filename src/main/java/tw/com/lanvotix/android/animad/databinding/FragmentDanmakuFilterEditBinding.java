/*
 * Binds fragment_danmaku_filter_edit: a root FrameLayout that also serves as frameContainer, plus
 * one required DanmakuFilterEditor child. inflate hands the inflated root to bind, which looks up
 * danmaku_filter_editor. If it is absent, bind throws naming that id; otherwise it builds the
 * binding with the root passed twice.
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
import tw.com.lanvotix.android.animad.view.DanmakuFilterEditor;

public final class FragmentDanmakuFilterEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DanmakuFilterEditor danmakuFilterEditor;

  /**
   * Same object as the root, because bind passes the cast rootView both as the root and as this
   * field.
   */
  @NonNull
  public final FrameLayout frameContainer;

  private FragmentDanmakuFilterEditBinding(@NonNull FrameLayout rootView,
      @NonNull DanmakuFilterEditor danmakuFilterEditor, @NonNull FrameLayout frameContainer) {
    this.rootView = rootView;
    this.danmakuFilterEditor = danmakuFilterEditor;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDanmakuFilterEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDanmakuFilterEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_danmaku_filter_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDanmakuFilterEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.danmaku_filter_editor;
      // The found view must be a DanmakuFilterEditor. A view of another class with this id makes
      // the cast throw ClassCastException instead of the missing-view error.
      DanmakuFilterEditor danmakuFilterEditor = (DanmakuFilterEditor) ViewBindings.findChildViewById(rootView, id);
      if (danmakuFilterEditor == null) {
        break missingId;
      }

      return new FragmentDanmakuFilterEditBinding((FrameLayout) rootView, danmakuFilterEditor,
          (FrameLayout) rootView);
    }
    // Reached only through the single break above, so id here is always danmaku_filter_editor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
