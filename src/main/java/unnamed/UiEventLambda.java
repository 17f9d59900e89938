/*
 * Routes an item clicked or selected on one of several TV screens to the matching screen-level
 * handler, together with the shared UiEventHandler. The selector fixed at construction chooses
 * both the handler and the type the argument is cast to. A caller must therefore pair each
 * selector with the matching argument type.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import tw.com.lanvotix.android.animad.tv.compose.screen.TvBangumiScheduleScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvHomeScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvPaymentScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvPlaybackDetailScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSearchScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSettingScreenKt;
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime;
import tw.com.lanvotix.android.animad.tv.state.uistate.ConfirmState;

public final class UiEventLambda implements Function1 {
    public final int selector;
    public final UiEventHandler handler;

    public UiEventLambda(UiEventHandler uiEventHandler, int selector) {
        this.selector = selector;
        this.handler = uiEventHandler;
    }

    @Override
    public final Object invoke(Object obj) {
        int selector = this.selector;
        UiEventHandler uiEventHandler = this.handler;
        // Selectors 0 to 10 each map to one handler, and any other value, negatives included,
        // reaches onSettingChanged. An argument of the wrong type throws ClassCastException at its
        // cast.
        switch (selector) {
            case 0:
                Anime.BangumiScheduleAnime anime = (Anime.BangumiScheduleAnime)obj;
                return TvBangumiScheduleScreenKt.onScheduleAnimeClick(uiEventHandler, anime);
            // Cases 1 to 4 all go to home-screen handlers; they differ in the anime subtype they
            // accept and in click versus select.
            case 1:
                Anime.BangumiAnime anime2 = (Anime.BangumiAnime)obj;
                return TvHomeScreenKt.onBangumiAnimeClick(uiEventHandler, anime2);
            case 2:
                Anime.ContinueWatchAnime anime3 = (Anime.ContinueWatchAnime)obj;
                return TvHomeScreenKt.onContinueWatchAnimeClick(uiEventHandler, anime3);
            case 3:
                Anime anime4 = (Anime)obj;
                return TvHomeScreenKt.onAnimeClick(uiEventHandler, anime4);
            case 4:
                Anime anime5 = (Anime)obj;
                return TvHomeScreenKt.onAnimeSelect(uiEventHandler, anime5);
            case 5:
                ConfirmState uiState = (ConfirmState)obj;
                return TvPaymentScreenKt.onConfirm(uiEventHandler, uiState);
            // Cases 6 and up take a String; a null passes the cast and reaches the handler.
            case 6:
                String videoSn = (String)obj;
                return TvPlaybackDetailScreenKt.onVideoSnClick(uiEventHandler, videoSn);
            case 7:
                String hashtag = (String)obj;
                return TvPlaybackDetailScreenKt.onHashtagClick(uiEventHandler, hashtag);
            case 8:
                String category = (String)obj;
                return TvSearchScreenKt.onCategoryClick(uiEventHandler, category);
            // Cases 9 and 10 and the default all hand a String from the setting screen to the
            // setting handlers, as selected, clicked or changed events.
            case 9:
                String string2 = (String)obj;
                return TvSettingScreenKt.onSettingSelected(uiEventHandler, string2);
            case 10:
                String string3 = (String)obj;
                return TvSettingScreenKt.onSettingClicked(uiEventHandler, string3);
            default:
                String string = (String)obj;
                return TvSettingScreenKt.onSettingChanged(uiEventHandler, string);
        }
    }
}
