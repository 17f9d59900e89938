/*
 * Binds fragment_category_search_result, whose root FrameLayout holds one required child: an
 * included refreshable recycler view layout wrapped in its own RefreshableRecyclerViewBinding.
 * inflate creates the view and hands it to bind. bind finds that child and binds it, or throws
 * naming refreshable_recycler_view if the child is absent.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class FragmentCategorySearchResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding built by RefreshableRecyclerViewBinding.bind on the view found under
   * refreshable_recycler_view, so the inner views of that included layout are reached through this
   * object.
   */
  @NonNull
  public final RefreshableRecyclerViewBinding refreshableRecyclerView;

  private FragmentCategorySearchResultBinding(@NonNull FrameLayout rootView,
      @NonNull RefreshableRecyclerViewBinding refreshableRecyclerView) {
    this.rootView = rootView;
    this.refreshableRecyclerView = refreshableRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategorySearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategorySearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so bind receives the layout root itself. When
    // attachToParent is true the root is added to parent afterwards, which then must not be null.
    View root = inflater.inflate(R.layout.fragment_category_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategorySearchResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.refreshable_recycler_view;
      View refreshableRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (refreshableRecyclerView == null) {
        break missingId;
      }
      RefreshableRecyclerViewBinding binding_refreshableRecyclerView = RefreshableRecyclerViewBinding.bind(refreshableRecyclerView);

      // The root must be a FrameLayout; any other root class makes this cast throw
      // ClassCastException.
      return new FragmentCategorySearchResultBinding((FrameLayout) rootView,
          binding_refreshableRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
