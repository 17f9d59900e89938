package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import tw.com.lanvotix.android.animad.R;

import unnamed.ViewFinder2;
import unnamed.ViewBinding;
import unnamed.ErrorReporter;

/**
 * Binds tv_search_tag_item_layout with a FrameLayout root and one required tag_view.
 */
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
    return inflate(inflater, null, false);
  }

  public static TvSearchTagItemLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.tv_search_tag_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvSearchTagItemLayoutBinding bind(View rootView) {
    int id;
    // A missing tag_view is reported by resource name, and bind then returns null.
    missingId: {
      id = R.id.tag_view;
      TextView tagView = (TextView) ViewFinder2.findChildViewById(id, rootView);
      if (tagView == null) {
        break missingId;
      }

      return new TvSearchTagItemLayoutBinding((FrameLayout) rootView, tagView);
    }
    {
      ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return null;
  }
}
