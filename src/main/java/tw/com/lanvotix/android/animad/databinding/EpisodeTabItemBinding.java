/*
 * Holds the single TextView episode_tab_text_view of the layout episode_tab_item, whose root is a
 * LinearLayout. inflate passes the new root to bind. bind throws a NullPointerException naming
 * episode_tab_text_view if that view is absent, and otherwise returns an instance holding both
 * views.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class EpisodeTabItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final TextView episodeTabTextView;

  private EpisodeTabItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView episodeTabTextView) {
    this.rootView = rootView;
    this.episodeTabTextView = episodeTabTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false lets a non-null parent supply layout params while the root itself is
    // returned for bind. Attaching later requires parent to be non-null.
    View root = inflater.inflate(R.layout.episode_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeTabItemBinding bind(@NonNull View rootView) {
    // id is set before the lookup, so on a missing view it names that view.
    int id;
    missingId: {
      id = R.id.episode_tab_text_view;
      // Only descendants of rootView are searched, so a null result means no view below the root
      // carries this id.
      TextView episodeTabTextView = ViewBindings.findChildViewById(rootView, id);
      if (episodeTabTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a LinearLayout.
      return new EpisodeTabItemBinding((LinearLayout) rootView, episodeTabTextView);
    }
    // Resolves the id to its full resource name, ending in id/episode_tab_text_view, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
