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

import tw.com.lanvotix.android.animad.R;

import unnamed.ErrorReporter;
import unnamed.ViewBinding;
import unnamed.ViewFinder2;

/**
 * Holds the four child views of paging_view. The root is the view passed to bind, not a view from
 * the layout itself.
 */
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
    int id;
    // id is assigned before each lookup. When a view is missing, the label exit leaves id naming
    // exactly that view for the report, and later lookups are skipped.
    missingId: {
      id = R.id.more_button;
      Button moreButton = (Button) ViewFinder2.find(id, view);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewFinder2.find(id, view);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = (HorizontalScrollView) ViewFinder2.find(id, view);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = (LinearLayout) ViewFinder2.find(id, view);
      if (tabLayout == null) {
        break missingId;
      }

      return new PagingViewBinding(view, moreButton, recyclerView, scrollView, tabLayout);
    }
    ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    // Reached only after a missing-view report, so callers get null here.
    return null;
  }

  @NonNull
  public static PagingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // A null parent is reported and yields null, because this layout needs a container to inflate
    // into.
    if (parent == null) {
      ErrorReporter.report("parent");
      return null;
    }

    // Views are inflated directly into the parent, which then serves as the binding root.
    inflater.inflate(R.layout.paging_view, parent);
    // Binds against the parent, so getRoot returns that container.
    return bind(parent);
  }
}
