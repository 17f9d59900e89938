/*
 * Binds fragment_danmaku_edit, whose only bound view is the root FrameLayout, so bind makes no
 * child lookups. bind wraps the given view, using the same object as both the root and
 * frameContainer.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import tw.com.lanvotix.android.animad.R;

public final class FragmentDanmakuEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root returned by getRoot, since bind passes rootView for both.
   */
  @NonNull
  public final FrameLayout frameContainer;

  private FragmentDanmakuEditBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameContainer) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDanmakuEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDanmakuEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_danmaku_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDanmakuEditBinding bind(@NonNull View rootView) {
    // A null rootView throws NullPointerException here, with the message rootView, before the
    // casts run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both arguments are the same cast, so the root must be a FrameLayout or this throws
    // ClassCastException.
    return new FragmentDanmakuEditBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
