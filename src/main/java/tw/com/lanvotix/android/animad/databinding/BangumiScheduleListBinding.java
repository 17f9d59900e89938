/*
 * Wraps the layout bangumi_schedule_list, whose root is a RecyclerView and the only view exposed,
 * so getRoot and recyclerView return the same object.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import tw.com.lanvotix.android.animad.R;

public final class BangumiScheduleListBinding implements ViewBinding {
  private final RecyclerView rootView;

  /**
   * Set from the same cast reference as rootView, so the two never differ.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private BangumiScheduleListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BangumiScheduleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BangumiScheduleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here. Attaching happens below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.bangumi_schedule_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BangumiScheduleListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException unless the inflated root is a RecyclerView; a null root
    // is caught first by the check above.
    RecyclerView recyclerView = (RecyclerView) rootView;
    return new BangumiScheduleListBinding(recyclerView, recyclerView);
  }
}
