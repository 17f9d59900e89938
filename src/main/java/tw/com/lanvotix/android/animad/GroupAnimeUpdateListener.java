/*
 * Animator update listener that forwards each frame of a history group row's animation to that
 * holder's static expand or collapse handler.
 */
package tw.com.lanvotix.android.animad;

import android.animation.ValueAnimator;

public final class GroupAnimeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HistoryAdapter.GroupAnimeHolder holder;
    public final int kind;

    public GroupAnimeUpdateListener(HistoryAdapter.GroupAnimeHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        // Kind 0 selects the expand handler; every other value, not just 1, runs the collapse
        // handler with the same holder and animator.
        switch (kind) {
            case 0:
                HistoryAdapter.GroupAnimeHolder.onExpandAnimationUpdate(holder, animation);
                break;
            default:
                HistoryAdapter.GroupAnimeHolder.onCollapseAnimationUpdate(holder, animation);
        }
    }
}
