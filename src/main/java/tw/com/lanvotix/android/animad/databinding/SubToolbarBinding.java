/*
 * Binds the sub toolbar layout, whose root LinearLayout is the only view it exposes, through both
 * getRoot() and the root field. Binding needs no child lookups, only a null check and a cast.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import tw.com.lanvotix.android.animad.R;

public final class SubToolbarBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout root;

  private SubToolbarBinding(final LinearLayout rootView, final LinearLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  public static SubToolbarBinding bind(final View rootView) {
    // A null root throws NullPointerException("rootView").
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any other root type throws ClassCastException here.
    final LinearLayout root = (LinearLayout) rootView;
    return new SubToolbarBinding(root, root);
  }

  public static SubToolbarBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SubToolbarBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    View view = inflater.inflate(R.layout.sub_toolbar, parent, false);
    // The view is added after inflation rather than by the inflater, so attachToParent true with a
    // null parent throws NullPointerException on addView.
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
