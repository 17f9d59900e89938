/*
 * Binds the fragment_notification_source_setting layout, whose root is a ConstraintLayout, to
 * typed fields: two TextViews, a RadioGroup and two AppCompatRadioButton views. The inflate
 * methods and direct callers all go through bind. bind resolves the five ids in alphabetical order
 * and builds the object only when none is missing. Fields are final and set once by the private
 * constructor, so a binding's views never change after creation.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class FragmentNotificationSourceSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final AppCompatRadioButton notificationSourceHk;

  /**
   * Looked up by its own id like any other view. The binding keeps no link between this group and
   * the two radio buttons beyond what the layout itself defines.
   */
  @NonNull
  public final RadioGroup notificationSourceRadioGroup;

  @NonNull
  public final AppCompatRadioButton notificationSourceTw;

  @NonNull
  public final TextView titleText;

  private FragmentNotificationSourceSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionText, @NonNull AppCompatRadioButton notificationSourceHk,
      @NonNull RadioGroup notificationSourceRadioGroup,
      @NonNull AppCompatRadioButton notificationSourceTw, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.notificationSourceHk = notificationSourceHk;
    this.notificationSourceRadioGroup = notificationSourceRadioGroup;
    this.notificationSourceTw = notificationSourceTw;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationSourceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationSourceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root get layout params suited to that
    // parent, while the addView below controls attaching.
    View root = inflater.inflate(R.layout.fragment_notification_source_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationSourceSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // Lookups run in this order, so if both radio buttons were missing, the report would name
      // notification_source_hk, because it is checked before notification_source_tw.
      id = R.id.notification_source_hk;
      AppCompatRadioButton notificationSourceHk = ViewBindings.findChildViewById(rootView, id);
      if (notificationSourceHk == null) {
        break missingId;
      }

      id = R.id.notification_source_radio_group;
      RadioGroup notificationSourceRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (notificationSourceRadioGroup == null) {
        break missingId;
      }

      id = R.id.notification_source_tw;
      AppCompatRadioButton notificationSourceTw = ViewBindings.findChildViewById(rootView, id);
      if (notificationSourceTw == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. Because of the cast, a root of any type other
      // than ConstraintLayout throws ClassCastException here.
      return new FragmentNotificationSourceSettingBinding((ConstraintLayout) rootView,
          descriptionText, notificationSourceHk, notificationSourceRadioGroup, notificationSourceTw,
          titleText);
    }
    // Builds the report from the first missing id's resource name. The method then throws
    // instead of returning a binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
