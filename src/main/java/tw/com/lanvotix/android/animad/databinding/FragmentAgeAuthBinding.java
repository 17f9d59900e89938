/*
 * Holds the TextView age_auth_info of the layout fragment_age_auth, whose root is a FrameLayout.
 * bind, reached directly or through inflate, returns an instance only once that view is found, and
 * otherwise throws a NullPointerException naming age_auth_info.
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

public final class FragmentAgeAuthBinding implements ViewBinding {
  private final FrameLayout rootView;

  @NonNull
  public final TextView ageAuthInfo;

  /**
   * Private, so every instance comes from bind after its lookup.
   */
  private FragmentAgeAuthBinding(@NonNull FrameLayout rootView, @NonNull TextView ageAuthInfo) {
    this.rootView = rootView;
    this.ageAuthInfo = ageAuthInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgeAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgeAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if non-null, sets the root's layout params. With attachToParent true it must be
    // non-null for addView below.
    View root = inflater.inflate(R.layout.fragment_age_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgeAuthBinding bind(@NonNull View rootView) {
    // id is set before the lookup, so on a missing view it names that view.
    int id;
    missingId: {
      id = R.id.age_auth_info;
      // Searches below rootView only, so the root's own id is not matched.
      TextView ageAuthInfo = ViewBindings.findChildViewById(rootView, id);
      if (ageAuthInfo == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a FrameLayout.
      return new FragmentAgeAuthBinding((FrameLayout) rootView, ageAuthInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
