/*
 * Binds a play-speed list row, a FrameLayout holding an ImageView checkbox and a speed label, to
 * typed fields. inflate builds the row detached, attaches it only if asked, and calls bind. bind
 * looks up both children and throws if either is absent.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class PlaySpeedListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView playSpeedText;

  private PlaySpeedListItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView checkbox,
      @NonNull TextView playSpeedText) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.playSpeedText = playSpeedText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaySpeedListItemBinding bind(@NonNull View view) {
    int id;
    // Example: if checkbox resolves but play_speed_text does not, id still holds
    // R.id.play_speed_text at the break. The message then reads "Missing required view with ID: "
    // followed by a full resource name of the form package:id/play_speed_text.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = (ImageView) ViewBindings.findChildViewById(view, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.play_speed_text;
      TextView playSpeedText = (TextView) ViewBindings.findChildViewById(view, id);
      if (playSpeedText == null) {
        break missingId;
      }

      return new PlaySpeedListItemBinding((FrameLayout) view, checkbox, playSpeedText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  @NonNull
  public static PlaySpeedListItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.play_speed_list_item, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PlaySpeedListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the caller
    // must add getRoot() to a container itself.
    return PlaySpeedListItemBinding.inflate(inflater, null, false);
  }
}
