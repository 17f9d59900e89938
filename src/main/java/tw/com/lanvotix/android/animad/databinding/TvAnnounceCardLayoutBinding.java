package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tw.com.lanvotix.android.animad.R;

import unnamed.ViewFinder2;
import unnamed.ViewBinding;
import unnamed.ErrorReporter;

/**
 * The root is typed View because inflate binds the given parent, not a view of the layout.
 */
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
      final TextView announceText = (TextView) ViewFinder2.findView(id, rootView);
      if (announceText == null) break missingId;

      return new TvAnnounceCardLayoutBinding(rootView, announceText);
    }
    ErrorReporter.fail("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
    return null;
  }

  /**
   * A parent is required, because the layout is inflated into it and it becomes the binding root.
   */
  public static TvAnnounceCardLayoutBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent) {
    if (parent == null) {
      ErrorReporter.fail("parent");
      return null;
    }
    inflater.inflate(R.layout.tv_announce_card_layout, parent);
    // Binding the parent means announce_text is searched for under parent after inflation.
    return bind(parent);
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
