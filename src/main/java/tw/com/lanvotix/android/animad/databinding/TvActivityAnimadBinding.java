/*
 * Binds the TV main activity layout. Its root is a TVCustomBrowseFrameLayout holding a logo,
 * header and row containers, and three FrameLayout entries for search, login and payment, each
 * paired with a TextView. bind casts the root first, then looks up nine children by id in a fixed
 * order, stopping at the first one absent and throwing a NullPointerException that names it. Every
 * inflate call passes through bind, so inflating throws unless all nine children are present.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.tv.ui.TVCustomBrowseFrameLayout;

public final class TvActivityAnimadBinding implements ViewBinding {
  private final TVCustomBrowseFrameLayout rootView;

  /**
   * Holds the same object as rootView, so the layout root is reachable under this name as well as
   * through getRoot().
   */
  public final TVCustomBrowseFrameLayout frameLayout;

  public final FrameLayout headersContainer;

  public final TextView loginTextView;

  public final FrameLayout loginView;

  public final ImageView logoView;

  public final TextView paymentTextView;

  public final FrameLayout paymentView;

  public final FrameLayout rowsContainer;

  public final TextView searchTextView;

  public final FrameLayout searchView;

  /**
   * Arguments follow field order. bind passes the root view as both of the first two.
   */
  private TvActivityAnimadBinding(final TVCustomBrowseFrameLayout rootView,
      final TVCustomBrowseFrameLayout frameLayout, final FrameLayout headersContainer,
      final TextView loginTextView, final FrameLayout loginView, final ImageView logoView,
      final TextView paymentTextView, final FrameLayout paymentView,
      final FrameLayout rowsContainer, final TextView searchTextView,
      final FrameLayout searchView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.headersContainer = headersContainer;
    this.loginTextView = loginTextView;
    this.loginView = loginView;
    this.logoView = logoView;
    this.paymentTextView = paymentTextView;
    this.paymentView = paymentView;
    this.rowsContainer = rowsContainer;
    this.searchTextView = searchTextView;
    this.searchView = searchView;
  }

  /**
   * The root cast runs before any lookup, so a root of another type throws ClassCastException
   * before any child is searched. The other layouts here that cast the root do so only after their
   * lookups.
   */
  public static TvActivityAnimadBinding bind(final View rootView) {
    final TVCustomBrowseFrameLayout frameLayout = (TVCustomBrowseFrameLayout) rootView;
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      // Order matters only for the error. If headers_container is found and login_text_view is
      // absent, the message names login_text_view and the seven later ids are not checked.
      id = R.id.headers_container;
      final FrameLayout headersContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headersContainer == null) break missingId;

      id = R.id.login_text_view;
      final TextView loginTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginTextView == null) break missingId;

      id = R.id.login_view;
      final FrameLayout loginView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginView == null) break missingId;

      id = R.id.logo_view;
      final ImageView logoView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) break missingId;

      id = R.id.payment_text_view;
      final TextView paymentTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (paymentTextView == null) break missingId;

      id = R.id.payment_view;
      final FrameLayout paymentView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (paymentView == null) break missingId;

      id = R.id.rows_container;
      final FrameLayout rowsContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowsContainer == null) break missingId;

      id = R.id.search_text_view;
      final TextView searchTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (searchTextView == null) break missingId;

      id = R.id.search_view;
      final FrameLayout searchView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) break missingId;

      // Reached only when all nine lookups returned non-null, so every field of the binding is
      // non-null.
      return new TvActivityAnimadBinding(frameLayout,
          frameLayout, headersContainer, loginTextView, loginView,
          logoView, paymentTextView, paymentView, rowsContainer, searchTextView, searchView);
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }

  public static TvActivityAnimadBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TvActivityAnimadBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // Inflation passes attach as false, and the view is added to parent only on the next line, so
    // attachToParent true with no parent throws NullPointerException there.
    View view = inflater.inflate(R.layout.tv_activity_animad, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  @Override
  public TVCustomBrowseFrameLayout getRoot() {
    return rootView;
  }
}
