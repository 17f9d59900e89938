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

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.view.EpisodeView;

import unnamed.ErrorReporter;
import unnamed.ViewBinding;
import unnamed.ViewFinder2;

/**
 * Binding for player_controller_init. It has nine required children, including an EpisodeView and
 * a ViewStub for the cast button.
 */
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
   * After the stub is inflated, this field still refers to the detached stub, not to the view that
   * replaced it.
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
    // report, and bind then returns null.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = (ImageView) ViewFinder2.find(id, view);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = (ImageView) ViewFinder2.find(id, view);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.episode_view;
      // Throws ClassCastException if the view at episode_view is not an EpisodeView.
      EpisodeView episodeView = (EpisodeView) ViewFinder2.find(id, view);
      if (episodeView == null) {
        break missingId;
      }

      // Inflating a ViewStub removes it from the hierarchy. Binding a view whose stub was already
      // inflated can therefore stop here and report this id.
      id = R.id.init_cast_button_view_stub;
      ViewStub initCastButtonViewStub = (ViewStub) ViewFinder2.find(id, view);
      if (initCastButtonViewStub == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = (ImageView) ViewFinder2.find(id, view);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = (ProgressBar) ViewFinder2.find(id, view);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewFinder2.find(id, view);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toggle_episode_button;
      TextView toggleEpisodeButton = (TextView) ViewFinder2.find(id, view);
      if (toggleEpisodeButton == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = (LinearLayout) ViewFinder2.find(id, view);
      if (topBar == null) {
        break missingId;
      }

      return new PlayerControllerInitBinding((RelativeLayout) view, backButton, coverImage,
          episodeView, initCastButtonViewStub, playButton, progressView, titleText,
          toggleEpisodeButton, topBar);
    }
    ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    return null;
  }

  @NonNull
  public static PlayerControllerInitBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Not attached at inflation, so the controller view itself is returned. Parent supplies layout
    // params only.
    View view = inflater.inflate(R.layout.player_controller_init, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static PlayerControllerInitBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are dropped.
    return PlayerControllerInitBinding.inflate(inflater, null, false);
  }
}
