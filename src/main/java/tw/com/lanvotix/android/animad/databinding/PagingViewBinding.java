/*
 * Binds the paging layout's views to typed fields for a button, a recycler view, a horizontal
 * scroller and a tab row, where those views are inflated straight into a container the caller
 * supplies. inflate adds the layout's views to parent and then hands parent to bind, so the
 * container itself, not a new view, becomes the root that getRoot returns. bind can also be called
 * on a container that already holds these views. It looks up each id and either builds the binding
 * or throws, naming the first id it could not find.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class PagingViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button moreButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout tabLayout;

  private PagingViewBinding(@NonNull View rootView, @NonNull Button moreButton,
      @NonNull RecyclerView recyclerView, @NonNull HorizontalScrollView scrollView,
      @NonNull LinearLayout tabLayout) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PagingViewBinding bind(@NonNull View view) {
    // Holds the id being looked up, so that after a break the exception can name exactly the view
    // that was absent. The lookup order below decides which id is reported when several are
    // missing.
    int id;
    missingId: {
      id = R.id.more_button;
      Button moreButton = (Button) ViewBindings.findChildViewById(view, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = (HorizontalScrollView) ViewBindings.findChildViewById(view, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new PagingViewBinding(view, moreButton, recyclerView, scrollView, tabLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    // Reached only when a required view is missing.
  }

  @NonNull
  public static PagingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // A null parent throws NullPointerException, because this layout needs a container to inflate
    // into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // Views are inflated directly into the parent, which then serves as the binding root.
    inflater.inflate(R.layout.paging_view, parent);
    return bind(parent);
  }
}
