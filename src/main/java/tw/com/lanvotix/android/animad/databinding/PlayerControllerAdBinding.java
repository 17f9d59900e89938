/*
 * Binds the ad controller overlay, a RelativeLayout with detail, fullscreen, mute and skip
 * controls and a progress bar, to typed fields. inflate creates it detached, adds it to parent
 * only when asked, then calls bind. bind casts the root first and then looks up five children in
 * field order. The first id not found ends the search and is named in a NullPointerException.
 * rootView and adRoot end up as the same RelativeLayout instance.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class PlayerControllerAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by id. bind fills it with the root itself, so it is always the same instance
   * that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout adRoot;

  @NonNull
  public final TextView detailButton;

  @NonNull
  public final ImageView fullscreenButton;

  @NonNull
  public final ImageView muteButton;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView skipButton;

  private PlayerControllerAdBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adRoot, @NonNull TextView detailButton,
      @NonNull ImageView fullscreenButton, @NonNull ImageView muteButton,
      @NonNull ProgressBar progressView, @NonNull TextView skipButton) {
    this.rootView = rootView;
    this.adRoot = adRoot;
    this.detailButton = detailButton;
    this.fullscreenButton = fullscreenButton;
    this.muteButton = muteButton;
    this.progressView = progressView;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControllerAdBinding bind(@NonNull View view) {
    // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException even if every child exists.
    RelativeLayout adRoot = (RelativeLayout) view;
    int id;
    // Example: with detail_button, fullscreen_button and mute_button present but progress_view
    // absent, id is R.id.progress_view at the break, and skip_button is never searched for.
    missingId: {
      id = R.id.detail_button;
      TextView detailButton = (TextView) ViewBindings.findChildViewById(view, id);
      if (detailButton == null) {
        break missingId;
      }

      id = R.id.fullscreen_button;
      ImageView fullscreenButton = (ImageView) ViewBindings.findChildViewById(view, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.mute_button;
      ImageView muteButton = (ImageView) ViewBindings.findChildViewById(view, id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(view, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.skip_button;
      TextView skipButton = (TextView) ViewBindings.findChildViewById(view, id);
      if (skipButton == null) {
        break missingId;
      }

      // adRoot is passed twice: once as the binding root and once for the adRoot field.
      return new PlayerControllerAdBinding(adRoot, adRoot, detailButton, fullscreenButton,
          muteButton, progressView, skipButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  @NonNull
  public static PlayerControllerAdBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.player_controller_ad, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PlayerControllerAdBinding inflate(@NonNull LayoutInflater inflater) {
    return PlayerControllerAdBinding.inflate(inflater, null, false);
  }
}
