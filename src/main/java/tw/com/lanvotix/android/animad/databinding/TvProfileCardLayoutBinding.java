/*
 * Binds the tv_profile_card_layout views once they sit inside a given parent. Its inflate adds the
 * layout's children straight into parent and then binds parent itself, so getRoot returns that
 * parent, not a new view. bind finds content text, info field, profile image and title text by ID
 * and fails on the first one missing.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvProfileCardLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the views were inflated into.
   */
  private final View rootView;

  public final TextView contentText;

  public final LinearLayout infoField;

  public final ImageView profileImage;

  public final TextView titleText;

  private TvProfileCardLayoutBinding(View rootView, TextView contentText,
      LinearLayout infoField, ImageView profileImage,
      TextView titleText) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.infoField = infoField;
    this.profileImage = profileImage;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout's views are added straight into parent, so a parent is required. A null parent
   * throws NullPointerException.
   */
  public static TvProfileCardLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    inflater.inflate(R.layout.tv_profile_card_layout, parent);
    // Binding the parent rather than a returned view is what makes the parent the root; the
    // lookups below then search the parent's descendants.
    return bind(parent);
  }

  public static TvProfileCardLayoutBinding bind(View rootView) {
    int id;
    // IDs are checked in field order; for instance, with info_field and title_text both absent,
    // the exception names info_field.
    missingId: {
      id = R.id.content_text;
      TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.info_field;
      LinearLayout infoField = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new TvProfileCardLayoutBinding(rootView, contentText, infoField, profileImage,
          titleText);
    }
    {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
  }
}
