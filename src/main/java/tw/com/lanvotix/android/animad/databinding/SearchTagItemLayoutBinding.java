/*
 * Binds the search_tag_item_layout, a FrameLayout root holding a single tag_view TextView, through
 * inflate, which delegates to bind.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class SearchTagItemLayoutBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView tagView;

  private SearchTagItemLayoutBinding(FrameLayout rootView, TextView tagView) {
    this.rootView = rootView;
    this.tagView = tagView;
  }

  /**
   * The parameter is named view here, but it plays the same part: it is searched for tag_view and
   * cast to FrameLayout as the root.
   */
  public static @NonNull SearchTagItemLayoutBinding bind(@NonNull View view) {
    int id;
    // With a single lookup the labeled block has one exit: a missing tag_view jumps to the error
    // path, and the exception message names that resource.
    missingId: {
      id = R.id.tag_view;
      TextView tagView = (TextView) ViewBindings.findChildViewById(view, id);
      if (tagView == null) {
        break missingId;
      }

      return new SearchTagItemLayoutBinding((FrameLayout) view, tagView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SearchTagItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchTagItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is added to parent only when attachToParent is true; otherwise a null
    // parent is allowed.
    View root = inflater.inflate(R.layout.search_tag_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
