/*
 * Binds tv_volume_card_layout views after they are inflated into a given parent. inflate attaches
 * the layout's children to parent and binds parent itself, so getRoot returns that parent. bind
 * looks up info_field, last_watched_text and volume_text in that order and stops at the first one
 * missing.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvVolumeCardLayoutBinding implements ViewBinding {
  private final View rootView;

  public final LinearLayout infoField;

  public final TextView lastWatchedText;

  public final TextView volumeText;

  private TvVolumeCardLayoutBinding(View rootView, LinearLayout infoField,
      TextView lastWatchedText, TextView volumeText) {
    this.rootView = rootView;
    this.infoField = infoField;
    this.lastWatchedText = lastWatchedText;
    this.volumeText = volumeText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * A null parent throws NullPointerException, since there is nothing to inflate into.
   */
  public static TvVolumeCardLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches to parent because parent is non-null; bind(parent) then
    // searches the newly added views.
    inflater.inflate(R.layout.tv_volume_card_layout, parent);
    return bind(parent);
  }

  public static TvVolumeCardLayoutBinding bind(View rootView) {
    int id;
    // With last_watched_text missing, infoField is already found, id holds last_watched_text at
    // the break, and the exception names it.
    missingId: {
      id = R.id.info_field;
      LinearLayout infoField = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.last_watched_text;
      TextView lastWatchedText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lastWatchedText == null) {
        break missingId;
      }

      id = R.id.volume_text;
      TextView volumeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (volumeText == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View containing the three children is accepted.
      return new TvVolumeCardLayoutBinding(rootView, infoField, lastWatchedText, volumeText);
    }
    {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
  }
}
