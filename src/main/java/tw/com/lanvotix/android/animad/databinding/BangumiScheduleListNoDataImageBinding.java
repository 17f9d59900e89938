/*
 * Wraps the layout bangumi_schedule_list_no_data_image, whose FrameLayout root is the only view it
 * exposes; no child views are looked up.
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

public final class BangumiScheduleListNoDataImageBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Holds no child references, so there is nothing to check before construction beyond the root
   * itself.
   */
  private BangumiScheduleListNoDataImageBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BangumiScheduleListNoDataImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BangumiScheduleListNoDataImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the new root, not the parent, because attaching is done separately below, and that
    // step needs a non-null parent.
    View root = inflater.inflate(R.layout.bangumi_schedule_list_no_data_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BangumiScheduleListNoDataImageBinding bind(@NonNull View rootView) {
    // The only failure paths are this null check and the FrameLayout cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BangumiScheduleListNoDataImageBinding((FrameLayout) rootView);
  }
}
