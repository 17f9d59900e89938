/*
 * Wraps the layout bangumi_schedule_day_of_week_list_item, whose root is itself a TextView, so
 * getRoot and dayOfWeekView return the same object.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import tw.com.lanvotix.android.animad.R;

public final class BangumiScheduleDayOfWeekListItemBinding implements ViewBinding {
  private final TextView rootView;

  /**
   * Same reference as rootView, because bind passes the one cast TextView for both.
   */
  @NonNull
  public final TextView dayOfWeekView;

  private BangumiScheduleDayOfWeekListItemBinding(@NonNull TextView rootView,
      @NonNull TextView dayOfWeekView) {
    this.rootView = rootView;
    this.dayOfWeekView = dayOfWeekView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BangumiScheduleDayOfWeekListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BangumiScheduleDayOfWeekListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so a non-null parent only supplies layout params and the
    // new root is returned. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.bangumi_schedule_day_of_week_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BangumiScheduleDayOfWeekListItemBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is what reports a null root, with the
    // message "rootView". A root that is not a TextView fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textView = (TextView) rootView;
    return new BangumiScheduleDayOfWeekListItemBinding(textView, textView);
  }
}
