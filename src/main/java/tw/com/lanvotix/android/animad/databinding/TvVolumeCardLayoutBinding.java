package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.com.lanvotix.android.animad.R;

import unnamed.ViewFinder2;
import unnamed.ViewBinding;
import unnamed.ErrorReporter;

/**
 * When made by inflate, the root is the caller's parent, since the layout is inflated into it
 * rather than as its own view.
 */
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
   * A null parent is reported and yields null, since there is nothing to inflate into.
   */
  public static TvVolumeCardLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      ErrorReporter.report("parent");
      return null;
    }

    inflater.inflate(R.layout.tv_volume_card_layout, parent);
    return bind(parent);
  }

  public static TvVolumeCardLayoutBinding bind(View rootView) {
    int id;
    // Lookups stop at the first missing child in the order info_field, last_watched_text,
    // volume_text, and id names it in the report.
    missingId: {
      id = R.id.info_field;
      LinearLayout infoField = (LinearLayout) ViewFinder2.findChildViewById(id, rootView);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.last_watched_text;
      TextView lastWatchedText = (TextView) ViewFinder2.findChildViewById(id, rootView);
      if (lastWatchedText == null) {
        break missingId;
      }

      id = R.id.volume_text;
      TextView volumeText = (TextView) ViewFinder2.findChildViewById(id, rootView);
      if (volumeText == null) {
        break missingId;
      }

      return new TvVolumeCardLayoutBinding(rootView, infoField, lastWatchedText, volumeText);
    }
    {
      ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return null;
  }
}
