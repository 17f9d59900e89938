/*
 * Binds the tv_refresh_rate_setting_layout: a LinearLayoutCompat root with a title TextView, a
 * RadioGroup, and six AppCompatRadioButtons whose IDs name 50, 60, 75, 90 and 120 Hz and an auto
 * choice. Both inflate overloads create the tree and pass it to bind, which looks up all eight
 * children by ID and builds the binding from them. Any child not found aborts the lookup and
 * throws with that child's resource name. The buttons and the group are separate fields, each
 * found on its own.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvRefreshRateSettingLayoutBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final AppCompatRadioButton refreshRateButton120hz;

  public final AppCompatRadioButton refreshRateButton50hz;

  public final AppCompatRadioButton refreshRateButton60hz;

  public final AppCompatRadioButton refreshRateButton75hz;

  public final AppCompatRadioButton refreshRateButton90hz;

  public final AppCompatRadioButton refreshRateButtonAuto;

  /**
   * Held apart from the button fields; bind finds it by its own ID rather than through the
   * buttons.
   */
  public final RadioGroup refreshRateRadioGroup;

  public final TextView titleView;

  private TvRefreshRateSettingLayoutBinding(LinearLayoutCompat rootView,
      AppCompatRadioButton refreshRateButton120hz,
      AppCompatRadioButton refreshRateButton50hz,
      AppCompatRadioButton refreshRateButton60hz,
      AppCompatRadioButton refreshRateButton75hz,
      AppCompatRadioButton refreshRateButton90hz,
      AppCompatRadioButton refreshRateButtonAuto, RadioGroup refreshRateRadioGroup,
      TextView titleView) {
    this.rootView = rootView;
    this.refreshRateButton120hz = refreshRateButton120hz;
    this.refreshRateButton50hz = refreshRateButton50hz;
    this.refreshRateButton60hz = refreshRateButton60hz;
    this.refreshRateButton75hz = refreshRateButton75hz;
    this.refreshRateButton90hz = refreshRateButton90hz;
    this.refreshRateButtonAuto = refreshRateButtonAuto;
    this.refreshRateRadioGroup = refreshRateRadioGroup;
    this.titleView = titleView;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate with a null parent and false, returning an unattached tree.
   */
  public static TvRefreshRateSettingLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TvRefreshRateSettingLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only informs layout params; adding to parent is a separate
    // step below.
    View root = inflater.inflate(R.layout.tv_refresh_rate_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvRefreshRateSettingLayoutBinding bind(View rootView) {
    int id;
    // Each step sets id first, so after a break it holds the lookup that failed. The order is 120,
    // 50, 60, 75, 90, auto, group, title: if every button and the group were missing, the message
    // would name refresh_rate_button_120hz, the first one checked.
    missingId: {
      id = R.id.refresh_rate_button_120hz;
      AppCompatRadioButton refreshRateButton120hz = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (refreshRateButton120hz == null) {
        break missingId;
      }

      id = R.id.refresh_rate_button_50hz;
      AppCompatRadioButton refreshRateButton50hz = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (refreshRateButton50hz == null) {
        break missingId;
      }

      id = R.id.refresh_rate_button_60hz;
      AppCompatRadioButton refreshRateButton60hz = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (refreshRateButton60hz == null) {
        break missingId;
      }

      id = R.id.refresh_rate_button_75hz;
      AppCompatRadioButton refreshRateButton75hz = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (refreshRateButton75hz == null) {
        break missingId;
      }

      id = R.id.refresh_rate_button_90hz;
      AppCompatRadioButton refreshRateButton90hz = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (refreshRateButton90hz == null) {
        break missingId;
      }

      id = R.id.refresh_rate_button_auto;
      AppCompatRadioButton refreshRateButtonAuto = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (refreshRateButtonAuto == null) {
        break missingId;
      }

      id = R.id.refresh_rate_radio_group;
      RadioGroup refreshRateRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (refreshRateRadioGroup == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast runs only after all eight lookups succeed, so a wrong root type shows as
      // ClassCastException rather than a missing-ID error.
      return new TvRefreshRateSettingLayoutBinding((LinearLayoutCompat) rootView,
          refreshRateButton120hz, refreshRateButton50hz, refreshRateButton60hz,
          refreshRateButton75hz, refreshRateButton90hz, refreshRateButtonAuto,
          refreshRateRadioGroup, titleView);
    }
    {
      // Reached only through break; id names the first view that was not found.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
  }
}
