/*
 * Zero-argument supplier over a list and a Compose State that, depending on its selector, returns
 * TvSettingScreenKt.selectedOption or selectedPosition for them.
 */
package unnamed;

import androidx.compose.runtime.State;

import java.util.List;

import kotlin.jvm.functions.Function0;

import tw.com.lanvotix.android.animad.tv.compose.screen.TvSettingScreenKt;

public final class StateListLambda implements Function0 {
    public final int selector;
    public final List items;
    public final State state;

    public StateListLambda(List list, State state2, int selector) {
        this.selector = selector;
        this.items = list;
        this.state = state2;
    }

    @Override
    public final Object invoke() {
        int selector = this.selector;
        List list = this.items;
        State state2 = this.state;
        // Only selector 0 picks selectedOption; every other value, negatives included, falls to
        // selectedPosition.
        switch (selector) {
            case 0:
                return TvSettingScreenKt.selectedOption(list, state2);
            default:
                return TvSettingScreenKt.selectedPosition(list, state2);
        }
    }
}
