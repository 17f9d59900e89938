/*
 * A zero-argument callback that keeps an action, a MutableState and an index; invoke uses the
 * index to pick one of nine dialog, card, button or screen helpers and passes each the same action
 * and state.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import tw.com.lanvotix.android.animad.tv.compose.card.HistoryCardKt;
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.AlertDialogKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvAnimeFilterScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvPlaybackRatingAgreeScreenKt;
import tw.com.lanvotix.android.animad.ui.compose.component.button.ExpandButtonKt;

public final class DeferredComposableInvoker implements Function0 {
    @Override
    public final Object invoke() {
        // Indexes 0 through 7 each call their own helper; any other value, including 8 or a
        // negative number, falls to the default and calls dismissAndInvokeThird.
        switch (this.index) {
            case 0:
                return AlertDialogKt.access$alertDialog$lambda$12$dismissThenInvokeCancel(this.action, this.state);
            case 1:
                return AlertDialogKt.access$alertDialog$lambda$12$dismissThenInvokeInner(this.action, this.state);
            case 2:
                return AlertDialogKt.access$alertDialog$lambda$12$dismissThenInvokeConfirm(this.action, this.state);
            case 3:
                return ExpandButtonKt.toggleExpanded(this.action, this.state);
            case 4:
                return HistoryCardKt.onCardClick(this.action, this.state);
            case 5:
                return TvAnimeFilterScreenKt.dismissDialog(this.action, this.state);
            case 6:
                return TvPlaybackRatingAgreeScreenKt.dismissAndInvokeFirst(this.action, this.state);
            case 7:
                return TvPlaybackRatingAgreeScreenKt.dismissAndInvokeSecond(this.action, this.state);
            default:
                return TvPlaybackRatingAgreeScreenKt.dismissAndInvokeThird(this.action, this.state);
        }
    }
    /**
     * Fixed at construction; it alone decides which helper invoke calls.
     */
    public final int index;
    public final Function0 action;
    public final MutableState state;

    public DeferredComposableInvoker(Function0 action, MutableState state, int index) {
        this.index = index;
        this.action = action;
        this.state = state;
    }
}
