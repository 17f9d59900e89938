package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tw.com.lanvotix.android.animad.R;

import unnamed.ViewFinder2;
import unnamed.ViewBinding;
import unnamed.ErrorReporter;

/**
 * dummyView is bound as a plain View, so its concrete type in the layout is not checked.
 */
public final class TvSpaceCardLayoutBinding implements ViewBinding {
  private final View rootView;

  public final View dummyView;

  private TvSpaceCardLayoutBinding(View rootView, View dummyView) {
    this.rootView = rootView;
    this.dummyView = dummyView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Views are inflated straight into parent and bind searches parent, so parent becomes the root
   * and cannot be null.
   */
  public static TvSpaceCardLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      ErrorReporter.report("parent");
      return null;
    }

    inflater.inflate(R.layout.tv_space_card_layout, parent);
    return bind(parent);
  }

  public static TvSpaceCardLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.dummy_view;
      View dummyView = ViewFinder2.findChildViewById(id, rootView);
      if (dummyView == null) {
        break missingId;
      }

      return new TvSpaceCardLayoutBinding(rootView, dummyView);
    }
    {
      ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return null;
  }
}
