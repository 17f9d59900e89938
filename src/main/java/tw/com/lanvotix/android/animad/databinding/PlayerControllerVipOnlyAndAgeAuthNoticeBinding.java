/*
 * Binds the views of a ConstraintLayout notice screen to typed fields. The screen has a top bar, a
 * back button, two notice texts, an age-auth button, a centred back button, a VIP payment button,
 * a Guideline and two Groups. inflate creates it detached, adds it to parent only if asked, and
 * calls bind. bind resolves ten ids in field order and throws a NullPointerException naming the
 * first one it cannot find. The Guideline and Groups are ConstraintLayout helpers bound like
 * ordinary children, so a caller can change a Group's visibility to show or hide its referenced
 * views together.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class PlayerControllerVipOnlyAndAgeAuthNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button ageAuthButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button centerBackButtonTv;

  /**
   * A Guideline is a View subclass, so findChildViewById finds it like any other child. Its
   * position comes from the layout's constraints, and it draws nothing.
   */
  @NonNull
  public final Guideline textButtonGuideline;

  /**
   * Typed as a plain View, and bind looks it up without a cast, so a view of any class carrying
   * this id is accepted.
   */
  @NonNull
  public final View topBar;

  /**
   * A Group does not contain children. It references other views by id, and setting its visibility
   * applies that visibility to all of them.
   */
  @NonNull
  public final Group topBarGroup;

  @NonNull
  public final Group tvGroup;

  @NonNull
  public final TextView vipOnlyAndAgeAuthNotice;

  @NonNull
  public final TextView vipOnlyAndAgeAuthTvNotice;

  @NonNull
  public final Button vipPaymentButton;

  private PlayerControllerVipOnlyAndAgeAuthNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button ageAuthButton, @NonNull ImageView backButton,
      @NonNull Button centerBackButtonTv, @NonNull Guideline textButtonGuideline,
      @NonNull View topBar, @NonNull Group topBarGroup, @NonNull Group tvGroup,
      @NonNull TextView vipOnlyAndAgeAuthNotice, @NonNull TextView vipOnlyAndAgeAuthTvNotice,
      @NonNull Button vipPaymentButton) {
    this.rootView = rootView;
    this.ageAuthButton = ageAuthButton;
    this.backButton = backButton;
    this.centerBackButtonTv = centerBackButtonTv;
    this.textButtonGuideline = textButtonGuideline;
    this.topBar = topBar;
    this.topBarGroup = topBarGroup;
    this.tvGroup = tvGroup;
    this.vipOnlyAndAgeAuthNotice = vipOnlyAndAgeAuthNotice;
    this.vipOnlyAndAgeAuthTvNotice = vipOnlyAndAgeAuthTvNotice;
    this.vipPaymentButton = vipPaymentButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControllerVipOnlyAndAgeAuthNoticeBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // Example: on a layout that has age_auth_button and back_button but lacks
      // center_back_button_tv, the third lookup returns null. id is then
      // R.id.center_back_button_tv, and the remaining seven lookups are skipped.
      id = R.id.age_auth_button;
      Button ageAuthButton = (Button) ViewBindings.findChildViewById(view, id);
      if (ageAuthButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.center_back_button_tv;
      Button centerBackButtonTv = (Button) ViewBindings.findChildViewById(view, id);
      if (centerBackButtonTv == null) {
        break missingId;
      }

      id = R.id.text_button_guideline;
      Guideline textButtonGuideline = (Guideline) ViewBindings.findChildViewById(view, id);
      if (textButtonGuideline == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(view, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.top_bar_group;
      Group topBarGroup = (Group) ViewBindings.findChildViewById(view, id);
      if (topBarGroup == null) {
        break missingId;
      }

      id = R.id.tv_group;
      Group tvGroup = (Group) ViewBindings.findChildViewById(view, id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.vip_only_and_age_auth_notice;
      TextView vipOnlyAndAgeAuthNotice = (TextView) ViewBindings.findChildViewById(view, id);
      if (vipOnlyAndAgeAuthNotice == null) {
        break missingId;
      }

      id = R.id.vip_only_and_age_auth_tv_notice;
      TextView vipOnlyAndAgeAuthTvNotice = (TextView) ViewBindings.findChildViewById(view, id);
      if (vipOnlyAndAgeAuthTvNotice == null) {
        break missingId;
      }

      id = R.id.vip_payment_button;
      Button vipPaymentButton = (Button) ViewBindings.findChildViewById(view, id);
      if (vipPaymentButton == null) {
        break missingId;
      }

      // The ConstraintLayout cast is made only after all ten lookups succeed. The constructor
      // stores the same root that getRoot() later returns.
      return new PlayerControllerVipOnlyAndAgeAuthNoticeBinding((ConstraintLayout) view,
          ageAuthButton, backButton, centerBackButtonTv, textButtonGuideline, topBar, topBarGroup,
          tvGroup, vipOnlyAndAgeAuthNotice, vipOnlyAndAgeAuthTvNotice, vipPaymentButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  @NonNull
  public static PlayerControllerVipOnlyAndAgeAuthNoticeBinding inflate(
      @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attachment happens through addView, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View view = inflater.inflate(R.layout.player_controller_vip_only_and_age_auth_notice, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PlayerControllerVipOnlyAndAgeAuthNoticeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Gives a detached root, so add getRoot() to a container before it can be laid out or drawn.
    return PlayerControllerVipOnlyAndAgeAuthNoticeBinding.inflate(inflater, null, false);
  }
}
