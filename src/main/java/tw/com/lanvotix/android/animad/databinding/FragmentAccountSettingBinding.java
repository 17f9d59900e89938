/*
 * Holds the TextView delete_account of the layout fragment_account_setting, whose root is a
 * ScrollView. bind, reached directly or through inflate, throws a NullPointerException naming
 * delete_account when that view is absent, so a built instance never holds a null field.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class FragmentAccountSettingBinding implements ViewBinding {
  private final ScrollView rootView;

  @NonNull
  public final TextView deleteAccount;

  /**
   * Private; bind is the only caller, and only after its lookup succeeded.
   */
  private FragmentAccountSettingBinding(@NonNull ScrollView rootView,
      @NonNull TextView deleteAccount) {
    this.rootView = rootView;
    this.deleteAccount = deleteAccount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, sets the root's layout params. attachToParent true with a null parent
    // throws at addView below.
    View root = inflater.inflate(R.layout.fragment_account_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountSettingBinding bind(@NonNull View rootView) {
    // id is set before the lookup, so on a missing view it names that view.
    int id;
    missingId: {
      id = R.id.delete_account;
      // Searches the views below rootView, so the root's own id does not count.
      TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a ScrollView.
      return new FragmentAccountSettingBinding((ScrollView) rootView, deleteAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
