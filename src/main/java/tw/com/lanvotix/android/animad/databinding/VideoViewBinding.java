/*
 * Binds the video_view layout to typed fields. The static inflate overloads inflate
 * R.layout.video_view and pass the root to bind, which looks up each required child by id and
 * either returns a binding holding all of them or throws naming the first missing id. The root
 * must itself be an AspectRatioFrameLayout, because bind casts it and exposes it both through
 * getRoot and as playerRootView. All fields are final and set once in the private constructor, so
 * a binding always refers to a single inflated view tree.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuView;

public final class VideoViewBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind stores this same object in playerRootView, so both fields
   * refer to one view.
   */
  @NonNull
  private final AspectRatioFrameLayout rootView;

  @NonNull
  public final AnimadDanmakuView chatDanmakuView;

  @NonNull
  public final AnimadDanmakuView danmakuView;

  @NonNull
  public final TextView playFromBreakpointText;

  @NonNull
  public final AspectRatioFrameLayout playerRootView;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final View shutterView;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ImageView tvPlayButton;

  @NonNull
  public final AspectRatioFrameLayout videoFrame;

  /**
   * Placeholders for the notice layouts. Once a stub is inflated it leaves the hierarchy, but
   * these fields still hold the stub object, not the view it inflated.
   */
  @NonNull
  public final ViewStub vipOnlyAndAgeAuthNoticeViewStub;

  @NonNull
  public final ViewStub vipOnlyNoticeViewStub;

  private VideoViewBinding(@NonNull AspectRatioFrameLayout rootView,
      @NonNull AnimadDanmakuView chatDanmakuView, @NonNull AnimadDanmakuView danmakuView,
      @NonNull TextView playFromBreakpointText,
      @NonNull AspectRatioFrameLayout playerRootView, @NonNull ProgressBar progressView,
      @NonNull View shutterView, @NonNull SurfaceView surfaceView, @NonNull ImageView tvPlayButton,
      @NonNull AspectRatioFrameLayout videoFrame,
      @NonNull ViewStub vipOnlyAndAgeAuthNoticeViewStub,
      @NonNull ViewStub vipOnlyNoticeViewStub) {
    this.rootView = rootView;
    this.chatDanmakuView = chatDanmakuView;
    this.danmakuView = danmakuView;
    this.playFromBreakpointText = playFromBreakpointText;
    this.playerRootView = playerRootView;
    this.progressView = progressView;
    this.shutterView = shutterView;
    this.surfaceView = surfaceView;
    this.tvPlayButton = tvPlayButton;
    this.videoFrame = videoFrame;
    this.vipOnlyAndAgeAuthNoticeViewStub = vipOnlyAndAgeAuthNoticeViewStub;
    this.vipOnlyNoticeViewStub = vipOnlyNoticeViewStub;
  }

  @Override
  @NonNull
  public AspectRatioFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout parameters from the XML are not resolved
   * against any container and nothing is attached.
   */
  @NonNull
  public static VideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater builds layout params for the
    // root that suit the parent's type, while attaching stays under this method's control. Passing
    // attachToParent as true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All ten child lookups must succeed, because there is no partial binding. A view whose id
   * matches but whose class differs fails its cast with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public static VideoViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.chat_danmaku_view;
      AnimadDanmakuView chatDanmakuView = (AnimadDanmakuView) ViewBindings.findChildViewById(rootView, id);
      if (chatDanmakuView == null) {
        break missingId;
      }

      id = R.id.danmaku_view;
      AnimadDanmakuView danmakuView = (AnimadDanmakuView) ViewBindings.findChildViewById(rootView, id);
      if (danmakuView == null) {
        break missingId;
      }

      id = R.id.play_from_breakpoint_text;
      TextView playFromBreakpointText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playFromBreakpointText == null) {
        break missingId;
      }

      // No lookup happens here because the root itself is the player root view. This step cannot
      // fail on a missing id, only on a root of another type.
      AspectRatioFrameLayout playerRootView = (AspectRatioFrameLayout) rootView;

      id = R.id.progress_view;
      ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.shutter_view;
      View shutterView = ViewBindings.findChildViewById(rootView, id);
      if (shutterView == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = (SurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_play_button;
      ImageView tvPlayButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlayButton == null) {
        break missingId;
      }

      id = R.id.video_frame;
      AspectRatioFrameLayout videoFrame = (AspectRatioFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoFrame == null) {
        break missingId;
      }

      id = R.id.vip_only_and_age_auth_notice_view_stub;
      ViewStub vipOnlyAndAgeAuthNoticeViewStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (vipOnlyAndAgeAuthNoticeViewStub == null) {
        break missingId;
      }

      id = R.id.vip_only_notice_view_stub;
      ViewStub vipOnlyNoticeViewStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (vipOnlyNoticeViewStub == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a non-null view.
      return new VideoViewBinding((AspectRatioFrameLayout) rootView, chatDanmakuView, danmakuView,
          playFromBreakpointText, playerRootView, progressView, shutterView, surfaceView,
          tvPlayButton, videoFrame, vipOnlyAndAgeAuthNoticeViewStub, vipOnlyNoticeViewStub);
    }
    // id still holds the id of the lookup that failed. getResourceName turns it into a full name,
    // for example one ending in id/danmaku_view, so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
