/*
 * Binds the portrait tab item layout: a LinearLayout root with one TextView under the platform id
 * android.R.id.text1. inflate builds it from player_sliding_tab_item_portrait and hands it to
 * bind, which fails if that TextView is absent.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class PlayerSlidingTabItemPortraitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text1;

  private PlayerSlidingTabItemPortraitBinding(@NonNull LinearLayout rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSlidingTabItemPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSlidingTabItemPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent controls only the explicit addView. When it is true, parent must not be null.
    View root = inflater.inflate(R.layout.player_sliding_tab_item_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSlidingTabItemPortraitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because this is the platform text1 id, a missing view is reported as android:id/text1
      // rather than under the app's package.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other type fails this cast even when text1 was found.
      return new PlayerSlidingTabItemPortraitBinding((LinearLayout) rootView, text1);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
