/*
 * Holds five views of the layout fragment_acg_quiz, whose root is a LinearLayout: two ImageViews,
 * a FrameLayout, a TextView and a nested LinearLayout. inflate builds the tree and passes its root
 * to bind. bind looks up back_button, content_container, help_button, navigation_title and toolbar
 * in that order and throws a NullPointerException naming the first one missing, so any built
 * instance holds five non-null views.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class FragmentAcgQuizBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * A FrameLayout exposed for callers to use; the binding itself adds nothing to it.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView helpButton;

  @NonNull
  public final TextView navigationTitle;

  /**
   * A LinearLayout found below the root, so it is a different object from rootView, which getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout toolbar;

  /**
   * Private, so instances exist only after bind has found all five views.
   */
  private FragmentAcgQuizBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull FrameLayout contentContainer, @NonNull ImageView helpButton,
      @NonNull TextView navigationTitle, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentContainer = contentContainer;
    this.helpButton = helpButton;
    this.navigationTitle = navigationTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAcgQuizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAcgQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here makes the inflater return the new root rather than parent.
    // Attaching is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_acg_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAcgQuizBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so on a missing view it names that view.
    int id;
    missingId: {
      id = R.id.back_button;
      // Each lookup searches only the root's descendants.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.help_button;
      ImageView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.navigation_title;
      TextView navigationTitle = ViewBindings.findChildViewById(rootView, id);
      if (navigationTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a LinearLayout.
      return new FragmentAcgQuizBinding((LinearLayout) rootView, backButton, contentContainer,
          helpButton, navigationTitle, toolbar);
    }
    // If help_button and toolbar were both missing, the message names help_button, the earlier
    // lookup, as a resource name ending in id/help_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
