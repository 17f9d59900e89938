/*
 * Binds the rating controller to typed fields. This is a RelativeLayout with a top bar, a back
 * button, a rating layout, rating and sponsor texts, agree and disagree buttons, and age-auth
 * controls, including a TV notice and a centred back button. inflate creates it detached, attaches
 * it to parent only on request, then calls bind. bind resolves ten ids and returns the binding
 * only when every one of them is present.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class PlayerControllerRatingBinding implements ViewBinding {
  /**
   * Obtained by casting the view given to bind, not by id lookup, so it is whatever root the
   * caller passed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button ageAuthButton;

  @NonNull
  public final TextView ageAuthTvNotice;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button centerBackButtonTv;

  @NonNull
  public final Button disagreeButton;

  @NonNull
  public final LinearLayout playerRatingLayout;

  @NonNull
  public final TextView ratingContent;

  @NonNull
  public final TextView sponsorContent;

  @NonNull
  public final LinearLayout topBar;

  private PlayerControllerRatingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button ageAuthButton, @NonNull TextView ageAuthTvNotice,
      @NonNull Button agreeButton, @NonNull ImageView backButton,
      @NonNull Button centerBackButtonTv, @NonNull Button disagreeButton,
      @NonNull LinearLayout playerRatingLayout, @NonNull TextView ratingContent,
      @NonNull TextView sponsorContent, @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.ageAuthButton = ageAuthButton;
    this.ageAuthTvNotice = ageAuthTvNotice;
    this.agreeButton = agreeButton;
    this.backButton = backButton;
    this.centerBackButtonTv = centerBackButtonTv;
    this.disagreeButton = disagreeButton;
    this.playerRatingLayout = playerRatingLayout;
    this.ratingContent = ratingContent;
    this.sponsorContent = sponsorContent;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControllerRatingBinding bind(@NonNull View view) {
    int id;
    // Ids are checked in field order. id is reassigned before every lookup so the report names the
    // first miss. The remaining views are not looked up.
    missingId: {
      id = R.id.age_auth_button;
      Button ageAuthButton = (Button) ViewBindings.findChildViewById(view, id);
      if (ageAuthButton == null) {
        break missingId;
      }

      id = R.id.age_auth_tv_notice;
      TextView ageAuthTvNotice = (TextView) ViewBindings.findChildViewById(view, id);
      if (ageAuthTvNotice == null) {
        break missingId;
      }

      id = R.id.agree_button;
      Button agreeButton = (Button) ViewBindings.findChildViewById(view, id);
      if (agreeButton == null) {
        break missingId;
      }

      // The lookup searches only inside view, so the same back_button id used in other layouts has
      // no effect here.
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

      id = R.id.disagree_button;
      Button disagreeButton = (Button) ViewBindings.findChildViewById(view, id);
      if (disagreeButton == null) {
        break missingId;
      }

      id = R.id.player_rating_layout;
      LinearLayout playerRatingLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (playerRatingLayout == null) {
        break missingId;
      }

      id = R.id.rating_content;
      TextView ratingContent = (TextView) ViewBindings.findChildViewById(view, id);
      if (ratingContent == null) {
        break missingId;
      }

      id = R.id.sponsor_content;
      TextView sponsorContent = (TextView) ViewBindings.findChildViewById(view, id);
      if (sponsorContent == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (topBar == null) {
        break missingId;
      }

      // Example: if the first nine ids resolve but top_bar is missing, the break skips this
      // constructor and the exception names top_bar, so nothing partial is returned. The
      // RelativeLayout cast is the last step, so a wrong root type shows up as ClassCastException
      // only when all the children exist.
      return new PlayerControllerRatingBinding((RelativeLayout) view, ageAuthButton, ageAuthTvNotice,
          agreeButton, backButton, centerBackButtonTv, disagreeButton, playerRatingLayout,
          ratingContent, sponsorContent, topBar);
    }
    // getResourceName gives the full name of the form package:id/top_bar, so the message names the
    // missing id rather than its bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  @NonNull
  public static PlayerControllerRatingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the root from
    // parent's type, and addView then attaches the root with them. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View view = inflater.inflate(R.layout.player_controller_rating, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PlayerControllerRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Works like the three-argument form with no parent and no attachment, so the caller must add
    // getRoot() to a container itself.
    return PlayerControllerRatingBinding.inflate(inflater, null, false);
  }
}
