/*
 * Compose lambda taking a Composer and an Integer. caseId 0 sends them to accountLinkNoticeState,
 * and any other value sends them to accountLinkNoticeEffect. Both receive the two states, the
 * handler and the argument captured at construction.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.compose.screen.TvPaymentScreenKt;
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler;

public final class TvPaymentScreenLambda implements Function2 {
    public final int caseId;
    public final State firstState;
    public final State secondState;
    public final UiEventHandler handler;
    public final int argument;

    /**
     * The last parameter selects the case, and the one before it becomes argument.
     */
    public TvPaymentScreenLambda(State state, State state2, UiEventHandler uiEventHandler, int i, int i2) {
        this.caseId = i2;
        this.firstState = state;
        this.secondState = state2;
        this.handler = uiEventHandler;
        this.argument = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseId) {
            case 0:
                // The casts assume Compose passes a Composer and a boxed Integer; other types
                // throw ClassCastException.
                return TvPaymentScreenKt.accountLinkNoticeState(firstState, secondState, handler, argument, (Composer) obj, (Integer) obj2);
            default:
                return TvPaymentScreenKt.accountLinkNoticeEffect(firstState, secondState, handler, argument, (Composer) obj, (Integer) obj2);
        }
    }
}
