/*
 * Binds tv_icon_card_layout by inflating its views directly into a required parent and binding
 * that parent as the root. bind finds the icon image and then the label text. It builds an
 * instance only when both exist; otherwise it names the first missing id in a
 * NullPointerException.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvIconCardLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  private TvIconCardLayoutBinding(@NonNull View rootView, @NonNull ImageView iconImage,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TvIconCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with the argument's name rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // Two-argument inflate attaches because parent is non-null. bind receives the parent, not the
    // inflated result.
    inflater.inflate(R.layout.tv_icon_card_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static TvIconCardLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set in "id".
    int id;
    missingId: {
      id = R.id.icon_image;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // rootView passes uncast, matching the plain View field.
      return new TvIconCardLayoutBinding(rootView, iconImage, labelText);
    }
    // If only label_text were missing, id would hold R.id.label_text and the message would end in
    // id/label_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
