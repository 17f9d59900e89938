/*
 * Binds a FrameLayout root that contains another FrameLayout and a RecyclerView. inflate loads
 * R.layout.layout_popup_menu and forwards to bind. bind requires both ids and throws naming the
 * first one that is missing.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class LayoutPopupMenuBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * A child of the root found by id, and a separate object from rootView.
   */
  public final FrameLayout popupMenu;

  public final RecyclerView recyclerView;

  private LayoutPopupMenuBinding(FrameLayout rootView, FrameLayout popupMenu,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.popupMenu = popupMenu;
    this.recyclerView = recyclerView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static LayoutPopupMenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutPopupMenuBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutPopupMenuBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.popup_menu;
      FrameLayout popupMenu = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (popupMenu == null) {
        break missingId;
      }

      // The search covers every descendant of the root's children, so recycler_view may sit inside
      // popup_menu.
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new LayoutPopupMenuBinding((FrameLayout) rootView, popupMenu, recyclerView);
    }
    // The message names popup_menu or recycler_view, whichever broke out of the block first.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
