/*
 * Runs the overlay shown before playback begins: cover image, title, loading spinner, back button,
 * a slide-in episode drawer and, off TV, a cast button. Clicks go to InitPlayListener, either as
 * back or as a play request from a tap elsewhere, which first closes an open drawer and otherwise
 * plays only once the spinner is gone. The drawer slides in from the right edge with an
 * ObjectAnimator, and a shared listener disables it during the slide and sets its final visibility
 * from isEpisodeShown. The cast button and drawer toggle appear only in landscape outside party
 * mode, are refreshed on attach and configuration change, and the cast state listener is
 * registered only while attached.
 */
package tw.com.lanvotix.android.animad.player;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.cast.framework.CastButtonFactory;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.databinding.LayoutInitControllerCastButtonBinding;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerInitBinding;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.CastCenter;
import tw.com.lanvotix.android.animad.util.CastMediaRouteDialogFactory;
import tw.com.lanvotix.android.animad.util.CastStateListener;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.ToastCompat;

public class InitController extends BaseController implements View.OnClickListener, CastStateListener {

    public interface InitPlayListener {
        void onInitBack();

        void onInitPlay();
    }

    private static final int ANIMATION_DURATION = 600;

    private PlayerControllerInitBinding viewBinding;
    private InitPlayListener initPlayListener;

    private LayoutInitControllerCastButtonBinding castButtonBinding;
    private CastCenter castCenter;

    private boolean isTVDevice;
    /**
     * The drawer's target state, set when a slide starts, so the animation listener reads it at
     * the end to choose the final visibility.
     */
    private boolean isEpisodeShown;

    /**
     * Party mode hides the cast button and the drawer toggle in every orientation.
     */
    private boolean isParty;

    /**
     * The drawer is disabled while it moves so it takes no clicks mid-slide; it stays visible
     * during both directions and is hidden only after a slide-out ends.
     */
    private Animator.AnimatorListener episodeAnimationListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

            viewBinding.episodeView.setEnabled(true);

            if (isEpisodeShown) {
                viewBinding.episodeView.setVisibility(VISIBLE);
            } else {
                viewBinding.episodeView.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

            viewBinding.episodeView.setEnabled(false);
            viewBinding.episodeView.setVisibility(VISIBLE);
        }

    };

    public InitController(Context context) {
        super(context);

        init();
    }

    /**
     * castButtonBinding exists only off TV; updateLayout returns early on TV, and the cast
     * listener and cast button click are only set up off TV, so the null binding is never reached
     * there.
     */
    private void init() {

        this.isTVDevice = DeviceHelper.isTVDevice(context);
        this.viewBinding = PlayerControllerInitBinding.inflate(LayoutInflater.from(getContext()), this, true);
        this.viewBinding.getRoot().setOnClickListener(this);
        this.viewBinding.backButton.setOnClickListener(this);
        this.viewBinding.toggleEpisodeButton.setOnClickListener(this);

        if (this.isTVDevice) {
            this.viewBinding.topBar.setVisibility(GONE);
        } else {

            if (this.context instanceof BaseActivity) {
                this.castCenter = ((BaseActivity) this.context).getCastCenter();
            }

            // The inflate listener is set before inflating so castButtonBinding is already
            // assigned when the lines after inflate use it.
            this.viewBinding.initCastButtonViewStub.setOnInflateListener((stub, inflated) -> {
                this.castButtonBinding = LayoutInitControllerCastButtonBinding.bind(inflated);
            });

            this.viewBinding.initCastButtonViewStub.inflate();

            this.castButtonBinding.initCastButton.setDialogFactory(new CastMediaRouteDialogFactory());
            this.castButtonBinding.initCastButtonLayout.setOnClickListener(this);
        }
    }

    private void toggleEpisodeView() {

        if (!this.isEpisodeShown) {
            showEpisodeView();
        } else {
            hideEpisodeView();
        }
    }

    /**
     * Portrait or party mode hides the cast button and drawer toggle; landscape outside party
     * shows both, with the cast label enabled only when the cast center reports an existing
     * device.
     */
    private void updateLayout() {

        if (this.isTVDevice) {
            return;
        }

        Configuration configuration = getResources().getConfiguration();

        if (!this.isParty && Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) {

            CastButtonFactory.setUpMediaRouteButton(this.context, castButtonBinding.initCastButton);
            castButtonBinding.initCastButtonLayout.setVisibility(VISIBLE);

            if (this.context instanceof BaseActivity) {

                CastCenter castCenter = ((BaseActivity) this.context).getCastCenter();
                this.castButtonBinding.initCastButtonLabel.setEnabled(castCenter.hasExistedDevice());
            }

            viewBinding.toggleEpisodeButton.setVisibility(VISIBLE);
        } else {

            castButtonBinding.initCastButtonLayout.setVisibility(GONE);
            viewBinding.toggleEpisodeButton.setVisibility(GONE);
        }
    }

    /**
     * Slides the drawer from its right-aligned position to just past the right edge, for example a
     * 1920 px wide view with a 600 px drawer animates x from 1320 to 1920. Both widths come from
     * the last measure pass, and the flag is cleared at once while the listener hides the view at
     * the end.
     */
    public void hideEpisodeView() {

        if (!this.isEpisodeShown) {
            return;
        }

        this.viewBinding.episodeView.setVisibility(VISIBLE);

        int toX = getMeasuredWidth() - viewBinding.episodeView.getMeasuredWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewBinding.episodeView, "x", toX, getMeasuredWidth());
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(this.episodeAnimationListener);
        animator.start();

        this.isEpisodeShown = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!this.isTVDevice && this.castCenter != null) {
            this.castCenter.registerStateListener(this);
        }

        updateLayout();
    }

    @Override
    public void onCastSessionChanged() {

    }

    @Override
    public void onCastSessionEnd() {

    }

    @Override
    public void onCastSessionResumed() {

    }

    @Override
    public void onCastSessionStart() {

    }

    /**
     * Refreshes the route button and the cast label only while attached.
     */
    @Override
    public void onCastStateChanged() {

        if (isAttached()) {

            CastButtonFactory.setUpMediaRouteButton(this.context, this.castButtonBinding.initCastButton);
            this.castButtonBinding.initCastButtonLabel.setEnabled(this.castCenter.hasExistedDevice());
        }
    }

    /**
     * With no listener set, every click is ignored, including the drawer toggle.
     */
    @Override
    public void onClick(View v) {

        if (this.initPlayListener != null) {

            final int id = v.getId();

            if (id == R.id.back_button) {
                this.initPlayListener.onInitBack();
            } else if (id == R.id.init_cast_button_layout) {

                // Shows a toast when there is no cast center or no device, otherwise forwards the
                // tap to the route button so its dialog opens.
                if (this.castCenter == null || !this.castCenter.hasExistedDevice()) {
                    ToastCompat.makeText(this.context, R.string.cast_device_not_connected, Toast.LENGTH_SHORT).show();
                } else {
                    castButtonBinding.initCastButton.performClick();
                }
            } else if (id == R.id.toggle_episode_button) {
                toggleEpisodeView();
            } else if (id == R.id.top_bar) {

            } else {

                if (isEpisodeShown) {
                    hideEpisodeView();
                } else {

                    // Play is requested only once the spinner is GONE.
                    if (viewBinding.progressView.getVisibility() == GONE) {
                        this.initPlayListener.onInitPlay();
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateLayout();
    }

    /**
     * Unregisters before the superclass detaches, pairing with the registration in
     * onAttachedToWindow.
     */
    @Override
    public void onDetachedFromWindow() {

        if (!this.isTVDevice && this.castCenter != null) {
            this.castCenter.unRegisterStateListener(this);
        }

        super.onDetachedFromWindow();
    }

    /**
     * data must be non-null; an empty image URL hides the cover, otherwise Glide loads it
     * center-cropped.
     */
    public void setData(VideoData data) {

        if (TextUtils.isEmpty(data.imageUrl)) {
            this.viewBinding.coverImage.setVisibility(GONE);
        } else {

            Glide.with(this.context)
                    .load(data.imageUrl)
                    .centerCrop()
                    .into(this.viewBinding.coverImage);
            this.viewBinding.coverImage.setVisibility(VISIBLE);
        }
    }

    public void setInitPlayListener(InitPlayListener initPlayListener) {
        this.initPlayListener = initPlayListener;
    }

    public void setIsParty(boolean isParty) {
        this.isParty = isParty;
    }

    public void setProgressBarVisibility(int visibility) {

        this.viewBinding.progressView.setVisibility(visibility);
    }

    public void setTitle(String title) {
        this.viewBinding.titleText.setText(title);
    }

    /**
     * Slides the drawer from just past the right edge in to its right-aligned position, the
     * reverse of hideEpisodeView, and returns early if it is already shown.
     */
    public void showEpisodeView() {

        if (this.isEpisodeShown) {
            return;
        }

        this.viewBinding.episodeView.setVisibility(VISIBLE);

        int toX = getMeasuredWidth() - viewBinding.episodeView.getMeasuredWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewBinding.episodeView, "x", getMeasuredWidth(), toX);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(this.episodeAnimationListener);
        animator.start();

        this.isEpisodeShown = true;

        //開始使用劇集選單後才記錄於分析
        if (this.context instanceof BaseActivity) {
            Analytics.logEvent("橫向選集", "播放頁");
        }
    }

    /**
     * Asks the drawer view to reload its episode content.
     */
    public void updateEpisodeData() {
        viewBinding.episodeView.refresh();
    }
}
