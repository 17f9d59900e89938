package tw.com.lanvotix.android.animad.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import tw.com.lanvotix.android.animad.R;

public class LoadingView extends LottieAnimationView {
    private Callback callback;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {}

        @Override
        public void onAnimationEnd(Animator animation) {
            // Removing itself stops a later animation end from hiding the view again.
            removeAnimatorListener(this);
            hideImpl(callback);
        }

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) { }
    };

    private void init() {
        setAnimation(R.raw.anim_ptr);
    }

    public void hide() {
        hide(true, null);
    }

    public void hide(boolean animated) {
        hide(animated, null);
    }

    public void hide(Callback callback) {
        hide(true, callback);
    }

    /**
     * An animated hide doesn't stop at once. A repeat count of 0 lets the current loop finish,
     * then animatorListener hides the view. The callback is kept in a field because that listener
     * is shared. With no loop running (it has ended, or system animations are off and Lottie
     * ends each play at once), no end will come, so the view hides at once.
     */
    public void hide(boolean animated, Callback callback) {
        if (!animated || !isAnimating()) {
            hideImpl(callback);
        } else {
            this.callback = callback;
            setRepeatCount(0);
            addAnimatorListener(animatorListener);
        }
    }

    private void hideImpl(Callback callback) {
        cancelAnimation();
        // Rewinding to frame 0 makes the next show start from the beginning.
        setProgress(0f);
        setVisibility(GONE);

        if (callback != null) {
            callback.onLoadingHidden();
            this.callback = null;
        }
    }

    public void show() {
        show(null);
    }

    public void show(Callback callback) {
        setVisibility(VISIBLE);
        setRepeatCount(ValueAnimator.INFINITE);
        playAnimation();

        if (callback != null)
            callback.onLoadingShown();
    }

    public interface Callback {
        void onLoadingHidden();
        void onLoadingShown();
    }
}
