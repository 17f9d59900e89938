/*
 * Binds the tv_search_tag_item_layout, a FrameLayout root containing a single TextView exposed as
 * tagView. Inflation goes through bind, which requires that TextView to exist and otherwise
 * throws.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvSearchTagItemLayoutBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView tagView;

  private TvSearchTagItemLayoutBinding(FrameLayout rootView, TextView tagView) {
    this.rootView = rootView;
    this.tagView = tagView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static TvSearchTagItemLayoutBinding inflate(LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  public static TvSearchTagItemLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Detached inflation; the explicit addView below is the only path that attaches to parent.
    View root = inflater.inflate(R.layout.tv_search_tag_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvSearchTagItemLayoutBinding bind(View rootView) {
    int id;
    // A missing tag_view is reported by resource name, and bind then throws.
    missingId: {
      id = R.id.tag_view;
      TextView tagView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // The root is cast only after tag_view is found, so a root that is not a FrameLayout fails
      // with ClassCastException here.
      return new TvSearchTagItemLayoutBinding((FrameLayout) rootView, tagView);
    }
    {
      // getResourceName turns the numeric ID into its resource name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
  }
}
