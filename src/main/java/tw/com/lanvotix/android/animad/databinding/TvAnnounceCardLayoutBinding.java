/*
 * Binds the TV announcement card, a layout whose single TextView is inflated directly into a
 * parent, which then serves as the binding root. inflate rejects a null parent, attaches the
 * layout to it, and binds the parent, which must contain announce_text.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvAnnounceCardLayoutBinding implements ViewBinding {
  private final View rootView;

  public final TextView announceText;

  private TvAnnounceCardLayoutBinding(final View rootView, final TextView announceText) {
    this.rootView = rootView;
    this.announceText = announceText;
  }

  public static TvAnnounceCardLayoutBinding bind(final View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.announce_text;
      final TextView announceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (announceText == null) break missingId;

      // The root is not cast, so any View that contains an announce_text TextView can be bound.
      return new TvAnnounceCardLayoutBinding(rootView, announceText);
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }

  public static TvAnnounceCardLayoutBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent) {
    // This check runs first, so a null parent throws before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tv_announce_card_layout, parent);
    return bind(parent);
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
