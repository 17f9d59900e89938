/*
 * Animator listener that routes each frame of an app bar animation to a page-specific helper
 * chosen by pageIndex. It hands that helper the AppBarLayout.Behavior, the animator captured at
 * construction and the animator reporting the update. One class serves four pages, so pageIndex is
 * fixed at construction and never changes.
 */
package tw.com.lanvotix.android.animad.ui.compose.screen;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarAnimationListener
implements ValueAnimator.AnimatorUpdateListener
{
    public final AppBarLayout.Behavior behavior;
    public final ValueAnimator animator;
    public final int pageIndex;

    public AppBarAnimationListener(AppBarLayout.Behavior behavior, ValueAnimator valueAnimator, int i)
    {
        this.pageIndex = i;
        this.behavior = behavior;
        this.animator = valueAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        int n = this.pageIndex;
        ValueAnimator valueAnimator2 = this.animator;
        AppBarLayout.Behavior behavior = this.behavior;
        // 0 goes to AllAnimePage, 1 to HistoryPage and 2 to HomePage, and any other value, such as
        // 3, falls through to MyAnimePage.
        switch (n) {
            case 0: {
                AllAnimePageKt$UiStateObserver$1$1.animateAppBarOffset(behavior, valueAnimator2, valueAnimator);
                return;
            }
            case 1: {
                HistoryPageKt$UiStateObserver$1$1.updateAppBarOffset(behavior, valueAnimator2, valueAnimator);
                return;
            }
            case 2: {
                HomePageKt$UiStateObserver$1$1.applyAnimatedOffset(behavior, valueAnimator2, valueAnimator);
                return;
            }
        }
        MyAnimePageKt$UiStateObserver$1$1.onHeaderAnimationUpdate(behavior, valueAnimator2, valueAnimator);
    }
}
