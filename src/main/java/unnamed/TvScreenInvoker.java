/*
 * Zero-argument Kotlin function that calls one of eighteen TV screen functions with a stored
 * UiEventHandler, chosen by the callbackType fixed at construction. Cases 0 to 16 each name one
 * function, and any other value, including negatives, runs onSettingDefault. invoke returns
 * whatever the chosen function returns, so a single class serves many callbacks that differ only
 * in which function they call.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import tw.com.lanvotix.android.animad.tv.compose.screen.TvPaymentScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvPlaybackDetailScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSearchScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSettingScreenKt;
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler;

public final class TvScreenInvoker implements Function0 {
    public final UiEventHandler handler;
    
    /**
     * invoke checks no range, so any value outside 0 to 16 silently selects onSettingDefault.
     */
    public final int callbackType;
    public TvScreenInvoker(UiEventHandler uiEventHandler, int callbackType) {
        this.callbackType = callbackType;
        this.handler = uiEventHandler;
    }
    
    @Override
    public Object invoke() {
        
        switch (callbackType) {
            
            // Case 0 goes to the payment screen.
            case 0:
                return TvPaymentScreenKt.onPlayStoreErrorDismiss(handler);
            // Cases 1 to 12 all go to the playback detail screen.
            case 1:
                return TvPlaybackDetailScreenKt.onActionButtonsRowTertiaryClick(handler);
            case 2:
                return TvPlaybackDetailScreenKt.onActionButtonsRowSecondaryClick(handler);
            case 3:
                return TvPlaybackDetailScreenKt.dispatchActionButtonEvent(handler);
            case 4:
                return TvPlaybackDetailScreenKt.onActionButtonsRowPlayClick(handler);
            case 5:
                return TvPlaybackDetailScreenKt.onActionRowPrimaryClick(handler);
            case 6:
                return TvPlaybackDetailScreenKt.onPlaybackContentSecondaryClick(handler);
            case 7:
                return TvPlaybackDetailScreenKt.dispatchPlaybackDetailEvent(handler);
            case 8:
                return TvPlaybackDetailScreenKt.onPlaybackContentEpisodeTap(handler);
            case 9:
                return TvPlaybackDetailScreenKt.onPlaybackContentTertiaryClick(handler);
            case 10:
                return TvPlaybackDetailScreenKt.dispatchPlaybackDetailEvent2(handler);
            case 11:
                return TvPlaybackDetailScreenKt.dispatchPlaybackContentEvent(handler);
            case 12:
                return TvPlaybackDetailScreenKt.onPlaybackContentAction(handler);
            // Case 13 goes to the search screen.
            case 13:
                return TvSearchScreenKt.screenObserverToIdle(handler);
            // Cases 14 to 16 and the default go to the setting screen.
            case 14:
                return TvSettingScreenKt.onSettingToggle(handler);
            case 15:
                return TvSettingScreenKt.onSettingSelect(handler);
            case 16:
                return TvSettingScreenKt.onSettingBack(handler);
            default:
                return TvSettingScreenKt.onSettingDefault(handler);
        }
    }
}
