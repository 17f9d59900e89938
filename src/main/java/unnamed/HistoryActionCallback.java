/*
 * Zero-argument callback bound to one history entry's UI model, its event handler and a
 * MutableState. The constructor used decides what invoke runs. The (state, handler, model) order
 * sets mode 0 and forwards to the history card action. The (handler, model, state) order sets mode
 * 1 and forwards to the record-delete confirmation on the history page.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import tw.com.lanvotix.android.animad.event.handler.UiEventHandler;
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeUiModel;
import tw.com.lanvotix.android.animad.ui.compose.component.card.HistoryCardKt;
import tw.com.lanvotix.android.animad.ui.compose.screen.HistoryPageKt;

public final class HistoryActionCallback implements Function0 {
    // 表示当前实例的类型
    public final int mode;
    // 表示传入的参数
    public final MutableState state;
    public final UiEventHandler handler;
    public final HistoryAnimeUiModel model;

    /**
     * Only the parameter order tells the two constructors apart, so swapping arguments at a call
     * site silently switches which action runs.
     */
    public HistoryActionCallback(MutableState state, UiEventHandler handler, HistoryAnimeUiModel model) {
        this.mode = 0;
        this.state = state;
        this.handler = handler;
        this.model = model;
    }

    public HistoryActionCallback(UiEventHandler handler, HistoryAnimeUiModel model, MutableState state) {
        this.mode = 1;
        this.handler = handler;
        this.model = model;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        MutableState state = this.state;
        HistoryAnimeUiModel model = this.model;
        UiEventHandler handler = this.handler;
        switch (mode) {
            case 0:
                return HistoryCardKt.onHistoryCardAction(state, handler, model);
            default:
                return HistoryPageKt.confirmRecordDelete(state, handler, model);
        }
    }
}
