/*
 * Binds the TV auto play next setting layout. Its LinearLayoutCompat root holds a title TextView,
 * a RadioGroup, and two radio buttons found under the ids auto_play_next_enable and
 * auto_play_next_disable. bind looks up all four children by id and throws a NullPointerException
 * naming the first one absent. inflate produces the view and passes it to bind, so a call that
 * returns always yields a binding whose fields are non-null.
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

public final class TvAutoPlayNextSettingLayoutBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final AppCompatRadioButton autoPlayNextDisable;

  public final AppCompatRadioButton autoPlayNextEnable;

  public final RadioGroup autoPlayNextRadioGroup;

  public final TextView titleView;

  private TvAutoPlayNextSettingLayoutBinding(final LinearLayoutCompat rootView,
      final AppCompatRadioButton autoPlayNextDisable,
      final AppCompatRadioButton autoPlayNextEnable,
      final RadioGroup autoPlayNextRadioGroup, final TextView titleView) {
    this.rootView = rootView;
    this.autoPlayNextDisable = autoPlayNextDisable;
    this.autoPlayNextEnable = autoPlayNextEnable;
    this.autoPlayNextRadioGroup = autoPlayNextRadioGroup;
    this.titleView = titleView;
  }

  /**
   * The two buttons and the group are each looked up from the root on their own, so bind does not
   * check that the buttons sit inside the group. If both buttons are found but the group is
   * absent, the message names auto_play_next_radio_group and title_view is not looked up.
   */
  public static TvAutoPlayNextSettingLayoutBinding bind(final View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.auto_play_next_disable;
      final AppCompatRadioButton autoPlayNextDisable = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (autoPlayNextDisable == null) break missingId;

      id = R.id.auto_play_next_enable;
      final AppCompatRadioButton autoPlayNextEnable = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (autoPlayNextEnable == null) break missingId;

      id = R.id.auto_play_next_radio_group;
      final RadioGroup autoPlayNextRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (autoPlayNextRadioGroup == null) break missingId;

      id = R.id.title_view;
      final TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) break missingId;

      // The root is cast to LinearLayoutCompat only here, after all four lookups have succeeded.
      return new TvAutoPlayNextSettingLayoutBinding((LinearLayoutCompat) rootView,
          autoPlayNextDisable, autoPlayNextEnable, autoPlayNextRadioGroup, titleView);
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }

  public static TvAutoPlayNextSettingLayoutBinding inflate(final LayoutInflater inflater) {
    // No parent is given, so the view stays unattached and its layout_ attributes yield no layout
    // parameters until it is added to a container.
    return inflate(inflater, null, false);
  }

  public static TvAutoPlayNextSettingLayoutBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    View view = inflater.inflate(R.layout.tv_auto_play_next_setting_layout, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
