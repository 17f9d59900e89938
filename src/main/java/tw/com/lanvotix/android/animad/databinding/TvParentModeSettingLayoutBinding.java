/*
 * Binds tv_parent_mode_setting_layout, a LinearLayoutCompat root with a title, a RadioGroup and
 * two AppCompat radio buttons. inflate loads the layout unattached and passes the root to bind.
 * bind looks up four children in a fixed order and builds an instance only when all are found. The
 * first missing id is named in a NullPointerException. The root is cast to LinearLayoutCompat only
 * after every lookup succeeds.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvParentModeSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Both radio buttons are searched from the root, not from parentModeRadioGroup, so bind does not
   * check that they sit inside that group.
   */
  @NonNull
  public final AppCompatRadioButton parentModeDisable;

  @NonNull
  public final AppCompatRadioButton parentModeEnable;

  @NonNull
  public final RadioGroup parentModeRadioGroup;

  @NonNull
  public final TextView titleView;

  private TvParentModeSettingLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatRadioButton parentModeDisable,
      @NonNull AppCompatRadioButton parentModeEnable,
      @NonNull RadioGroup parentModeRadioGroup, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.parentModeDisable = parentModeDisable;
    this.parentModeEnable = parentModeEnable;
    this.parentModeRadioGroup = parentModeRadioGroup;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TvParentModeSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvParentModeSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.tv_parent_mode_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvParentModeSettingLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set in "id".
    int id;
    missingId: {
      id = R.id.parent_mode_disable;
      // The result is cast to AppCompatRadioButton. A view under this id of any other class throws
      // ClassCastException rather than the missing-view error.
      AppCompatRadioButton parentModeDisable =
          (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (parentModeDisable == null) {
        break missingId;
      }

      id = R.id.parent_mode_enable;
      AppCompatRadioButton parentModeEnable =
          (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (parentModeEnable == null) {
        break missingId;
      }

      id = R.id.parent_mode_radio_group;
      RadioGroup parentModeRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (parentModeRadioGroup == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // This cast to LinearLayoutCompat runs only after all four children are found. A root of
      // another type throws ClassCastException here.
      return new TvParentModeSettingLayoutBinding((LinearLayoutCompat) rootView, parentModeDisable,
          parentModeEnable, parentModeRadioGroup, titleView);
    }
    // If parent_mode_enable were missing, id would hold R.id.parent_mode_enable and the message
    // would name it. The radio group and title would not be searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
