/*
 * Defers one of 28 zero-argument factory branches until invoked, with the index fixed at
 * construction choosing which one. Indices 0 to 26 each have a case, and every other index,
 * negatives included, falls to the default. Most cases return whatever a Compose or screen-level
 * helper function gives back, covering drag boundaries, focus and index states, no-op actions,
 * theme values and navigation rail values.
 */
package unnamed;

import androidx.compose.animation.core.TransitionKt;
import androidx.compose.material3.TypographyKt;
import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.material3.WideNavigationRail_androidKt;
import androidx.lifecycle.ViewModelLazy;

import kotlin.jvm.functions.Function0;

import tw.com.lanvotix.android.animad.party.embed.ui.compose.extension.modifier.TransformKt;
import tw.com.lanvotix.android.animad.tv.compose.component.button.TvTagButtonKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvAnimeFilterScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvAnimeListScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvBangumiScheduleScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvHistoryScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvMyCollectionScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvPaymentScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvPlaybackDetailScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvProfileScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSearchScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppThemeKt;
import tw.com.lanvotix.android.animad.tv.event.UiEventHandlerKt;

public final class ScreenFactoryFunction implements Function0 {

    /**
     * The index is read on every invoke, so one instance always calls the same factory.
     */
    public final int index;

    public ScreenFactoryFunction(final int index) {
        this.index = index;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                return TransformKt.defaultDragBoundary();
            case 1:
                return TransitionKt.a();
            case 2:
                // Indices 2 to 4 all come from the anime filter screen helpers, each returning its
                // no-op value.
                return TvAnimeFilterScreenKt.noOpScreenAction();
            case 3:
                return TvAnimeFilterScreenKt.noOpAction();
            case 4:
                return TvAnimeFilterScreenKt.noOpDialogAction();
            case 5:
                // Cases 5, 7 to 10, 12 and 16 to 18 each get an index or focus state value from
                // their own screen's helper.
                return TvAnimeListScreenKt.createLastFocusedIndexState();
            case 6:
                return TvAppThemeKt.getDefaultLoadingLottieComposition();
            case 7:
                return TvBangumiScheduleScreenKt.createListIndexState();
            case 8:
                return TvBangumiScheduleScreenKt.createLastFocusedDayState();
            case 9:
                return TvHistoryScreenKt.createFocusedIndexState();
            case 10:
                return TvMyCollectionScreenKt.createLastFocusedIndex();
            case 11:
                return TvPaymentScreenKt.purchaseConfirmDismiss();
            case 12:
                return TvPlaybackDetailScreenKt.createRelatedAnimeState();
            case 13:
                return TvPlaybackDetailScreenKt.animeInfoCard();
            case 14:
                return TvPlaybackDetailScreenKt.emptyAction();
            case 15:
                return TvProfileScreenKt.unitLambda();
            case 16:
                return TvSearchScreenKt.recentSearchIndexState();
            case 17:
                return TvSearchScreenKt.hotSearchIndexState();
            case 18:
                return TvSearchScreenKt.showContentIndexState();
            case 19:
                return TvTagButtonKt.emptyClickAction();
            case 20:
                // This is the only case that constructs an object directly, so each invoke returns
                // a new ComposeModifier built with 0.
                return new ComposeModifier(0);
            case 21:
                return TypographyKt.a();
            case 22:
                // Cases 22 and 23 call getDefaultUiEventHandler functions of the same name from
                // two different packages, so case 23 uses the fully qualified name to avoid an
                // import clash.
                return UiEventHandlerKt.getDefaultUiEventHandler();
            case 23:
                return tw.com.lanvotix.android.animad.event.handler.UiEventHandlerKt.getDefaultUiEventHandler();
            case 24:
                return ViewModelLazy.a();
            case 25:
                return WideNavigationRailKt.f();
            case 26:
                return WideNavigationRailKt.b();
            default:
                // Any index above 26 or below 0 lands here, so an out-of-range index returns this
                // value instead of failing.
                return WideNavigationRail_androidKt.c();
        }
    }

}
