/*
 * Holds the three TextViews newest_episode, schedule_time and title of the layout
 * bangumi_schedule_list_item, whose root is a ConstraintLayout. inflate builds the tree and passes
 * its root to bind. bind finds the three ids in turn and throws a NullPointerException naming the
 * first one it cannot find, so a returned instance always holds three non-null views.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class BangumiScheduleListItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView newestEpisode;

  @NonNull
  public final TextView scheduleTime;

  @NonNull
  public final TextView title;

  /**
   * Private, so the only instances are those bind creates after its checks.
   */
  private BangumiScheduleListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView newestEpisode, @NonNull TextView scheduleTime, @NonNull TextView title) {
    this.rootView = rootView;
    this.newestEpisode = newestEpisode;
    this.scheduleTime = scheduleTime;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BangumiScheduleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BangumiScheduleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that the root, not the parent, comes back for bind.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bangumi_schedule_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BangumiScheduleListItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so on a missing view it names that view.
    int id;
    missingId: {
      id = R.id.newest_episode;
      // The search covers rootView's descendants, not rootView itself.
      TextView newestEpisode = ViewBindings.findChildViewById(rootView, id);
      if (newestEpisode == null) {
        break missingId;
      }

      id = R.id.schedule_time;
      TextView scheduleTime = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTime == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a ConstraintLayout.
      return new BangumiScheduleListItemBinding((ConstraintLayout) rootView, newestEpisode,
          scheduleTime, title);
    }
    // If schedule_time and title were both missing, only schedule_time is named, since the lookups
    // stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
