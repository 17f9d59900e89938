/*
 * Binds the tv_space_card_layout into an existing parent. inflate adds its views into parent and
 * binds parent as the root, and bind requires a dummy_view child, which it keeps as a plain View
 * without casting.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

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

  public static TvSpaceCardLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      // A null parent is rejected before inflation, since the views must land inside it and it
      // becomes the root.
      throw new NullPointerException("parent");
    }

    inflater.inflate(R.layout.tv_space_card_layout, parent);
    return bind(parent);
  }

  public static TvSpaceCardLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.dummy_view;
      // No cast is applied, so any view type carrying this ID satisfies the lookup.
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      return new TvSpaceCardLayoutBinding(rootView, dummyView);
    }
    {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
  }
}
