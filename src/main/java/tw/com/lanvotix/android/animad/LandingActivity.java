/*
 * Splash screen for phones that loads two layered images, fades in and slides them up after a
 * short delay, then opens the main activity with a cross-fade and finishes itself. On TV devices
 * it skips all of this, restarts the application and closes.
 */
package tw.com.lanvotix.android.animad;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;

import tw.com.lanvotix.android.animad.databinding.ActivityLandingBinding;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.DeviceHelper;

public class LandingActivity extends BaseActivity {
    /**
     * The same 800 ms serves as both the wait before the intro starts and its length, so the
     * animation ends at 1600 ms, 800 ms before the hand-off at 2400 ms.
     */
    private static final int DELAY_INTRO_ANIMATION = 800;
    private static final int DELAY_SHOW_MAIN_ACTIVITY = 2400;

    private void launchMainActivity() {
        Intent intent = new Intent(this, AnimadActivity.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
        startActivity(intent, options.toBundle());
        finish();
    }

    /**
     * Real metrics include the system bar areas, so the slide distance follows the full physical
     * height.
     */
    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Fades the background to full opacity and lifts the foreground by a tenth of the screen
     * height; on a 2400-pixel-tall screen it moves up 240 pixels.
     */
    private static void startIntroAnimations(ActivityLandingBinding viewBinding, int screenHeight) {
        viewBinding.backgroundAnimation.animate()
                .setDuration(DELAY_INTRO_ANIMATION)
                .alpha(1.0f);
        viewBinding.foregroundAnimation.animate()
                .setDuration(DELAY_INTRO_ANIMATION)
                .translationY(screenHeight * 0.1f * -1f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);

        if (DeviceHelper.isTVDevice(this)) {
            Static.restartApplication(this);
            finish();
            return;
        }

        var viewBinding = ActivityLandingBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        Glide.with(this)
                .load(R.drawable.landing_animation_background)
                .into(viewBinding.backgroundAnimation);
        Glide.with(this)
                .load(R.drawable.landing_animation_foreground)
                .into(viewBinding.foregroundAnimation);

        int screenHeight = getScreenHeight();
        // Both delays count from this moment and are not chained.
        viewBinding.getRoot().postDelayed(() -> startIntroAnimations(viewBinding, screenHeight), DELAY_INTRO_ANIMATION);
        viewBinding.getRoot().postDelayed(() -> launchMainActivity(), DELAY_SHOW_MAIN_ACTIVITY);
    }
}
