/*
 * Binds one tab of the paging tab row: a root LinearLayout holding an indicator view and a label.
 * Both inflate overloads create the layout detached, add it to parent only if asked, then run
 * bind. bind fails with a NullPointerException that names the first id it can't find.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class PagingViewTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View indicator;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final LinearLayout tabLayout;

  private PagingViewTabLayoutBinding(@NonNull LinearLayout rootView, @NonNull View indicator,
      @NonNull TextView labelView, @NonNull LinearLayout tabLayout) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.labelView = labelView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagingViewTabLayoutBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(view, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.label_view;
      TextView labelView = (TextView) ViewBindings.findChildViewById(view, id);
      if (labelView == null) {
        break missingId;
      }

      // The cast comes after both lookups. A root that is not a LinearLayout therefore throws
      // ClassCastException only once both children have been found.
      LinearLayout rootLayout = (LinearLayout) view;
      return new PagingViewTabLayoutBinding(rootLayout, indicator, labelView, rootLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  @NonNull
  public static PagingViewTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still uses parent to build the root's layout params. When
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View view = inflater.inflate(R.layout.paging_view_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PagingViewTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return PagingViewTabLayoutBinding.inflate(inflater, null, false);
  }
}
