/*
 * Binds the player's initial controller, a RelativeLayout with a top bar, back and play buttons, a
 * cover image, a title, an episode toggle, an EpisodeView, a progress bar and a ViewStub for a
 * cast button. inflate creates the layout detached, adds it to parent if asked, then hands it to
 * bind. bind resolves nine ids in a fixed order and builds the binding only when all of them are
 * found. Callers reach each control through the public final fields, which are set once in the
 * private constructor.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.view.EpisodeView;

public final class PlayerControllerInitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final EpisodeView episodeView;

  /**
   * Holds the stub as found at bind time. Once ViewStub.inflate() runs, the stub removes itself
   * from the hierarchy and puts the inflated view in its place. This field keeps pointing at the
   * removed stub, not at the inflated view.
   */
  @NonNull
  public final ViewStub initCastButtonViewStub;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView toggleEpisodeButton;

  @NonNull
  public final LinearLayout topBar;

  private PlayerControllerInitBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView coverImage,
      @NonNull EpisodeView episodeView, @NonNull ViewStub initCastButtonViewStub,
      @NonNull ImageView playButton, @NonNull ProgressBar progressView,
      @NonNull TextView titleText, @NonNull TextView toggleEpisodeButton,
      @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.coverImage = coverImage;
    this.episodeView = episodeView;
    this.initCastButtonViewStub = initCastButtonViewStub;
    this.playButton = playButton;
    this.progressView = progressView;
    this.titleText = titleText;
    this.toggleEpisodeButton = toggleEpisodeButton;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControllerInitBinding bind(@NonNull View view) {
    int id;
    // Every id must resolve. The first one that doesn't ends the lookups and is named in the
    // NullPointerException that bind throws.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = (ImageView) ViewBindings.findChildViewById(view, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.episode_view;
      // The cast assumes the view with this id is an EpisodeView. Any other class there throws
      // ClassCastException rather than the missing-view exception.
      EpisodeView episodeView = (EpisodeView) ViewBindings.findChildViewById(view, id);
      if (episodeView == null) {
        break missingId;
      }

      id = R.id.init_cast_button_view_stub;
      ViewStub initCastButtonViewStub = (ViewStub) ViewBindings.findChildViewById(view, id);
      if (initCastButtonViewStub == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = (ImageView) ViewBindings.findChildViewById(view, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(view, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toggle_episode_button;
      TextView toggleEpisodeButton = (TextView) ViewBindings.findChildViewById(view, id);
      if (toggleEpisodeButton == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (topBar == null) {
        break missingId;
      }

      // The root cast to RelativeLayout happens only after all nine lookups succeed, so a wrong
      // root type surfaces only when every child exists.
      return new PlayerControllerInitBinding((RelativeLayout) view, backButton, coverImage,
          episodeView, initCastButtonViewStub, playButton, progressView, titleText,
          toggleEpisodeButton, topBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  @NonNull
  public static PlayerControllerInitBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView below throws NullPointerException. The
    // one-argument overload avoids this by passing false.
    View view = inflater.inflate(R.layout.player_controller_init, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PlayerControllerInitBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached binding. getRoot() has no parent until the caller adds it to a container.
    return PlayerControllerInitBinding.inflate(inflater, null, false);
  }
}
