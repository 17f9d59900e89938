/*
 * Binds R.layout.layout_danmaku_list_popup_menu, whose root is a LinearLayout: bind finds a
 * divider View, a menu title TextView, a FrameLayout popup menu and a RecyclerView by ID. getRoot
 * then returns that root LinearLayout.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class LayoutDanmakuListPopupMenuBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout whose root has another type fails there with
   * ClassCastException.
   */
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView menuTitle;

  @NonNull
  public final FrameLayout popupMenu;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so every instance comes from bind with all four views found.
   */
  private LayoutDanmakuListPopupMenuBinding(LinearLayout rootView, @NonNull View divider,
      @NonNull TextView menuTitle, @NonNull FrameLayout popupMenu,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.divider = divider;
    this.menuTitle = menuTitle;
    this.popupMenu = popupMenu;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDanmakuListPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDanmakuListPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; the addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_danmaku_list_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDanmakuListPopupMenuBinding bind(@NonNull View rootView) {
    // Each lookup jumps to the error report below when its view is missing.
    int id;
    // Lookups run from divider to recycler_view and stop at the first null, so only the earliest
    // missing ID reaches the exception message.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.menu_title;
      TextView menuTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      id = R.id.popup_menu;
      FrameLayout popupMenu = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (popupMenu == null) {
        break missingId;
      }

      // Example: if recycler_view is the only absent view, the first three lookups succeed, id is
      // left as R.id.recycler_view, and the exception names it.
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new LayoutDanmakuListPopupMenuBinding((LinearLayout) rootView, divider, menuTitle,
          popupMenu, recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
