/*
 * Bundles many two-argument Compose functions into a single Function2 selected by a kind code,
 * each called as target(arg, composer, flags). invoke casts the first argument to Composer,
 * unboxes the second from Integer, and forwards both after the stored int arg. The chosen target's
 * return value is returned unchanged.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.compose.TvAppKt;
import tw.com.lanvotix.android.animad.tv.compose.component.button.TvActionButtonKt;
import tw.com.lanvotix.android.animad.tv.compose.component.button.TvMenuActionButtonKt;
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ScreenTitleKt;
import tw.com.lanvotix.android.animad.tv.compose.component.widget.SearchKt;
import tw.com.lanvotix.android.animad.tv.compose.component.widget.TagKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvAgeAuthGuideScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvAnimeFilterScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvAnimeListScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvBangumiScheduleScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvHistoryScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvHomeScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvMyCollectionScreenKt;
import tw.com.lanvotix.android.animad.ui.compose.component.button.SubscribeButtonKt;

public final class TvComposableRouter implements Function2 {
    /**
     * Passed unchanged as the first argument to whichever target kind selects.
     */
    public final int arg;
    public final int kind;

    /**
     * Mind the order: the first parameter is the forwarded arg and the second is the selector.
     */
    public TvComposableRouter(int arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }
    @Override
    public final Object invoke(final Object o, final Object o2) {
        // Kinds 0 to 28 have their own case; any other value, negative included, reaches the
        // default noLoginScreenContent call.
        switch (this.kind) {
            default:
                // A null second argument fails with NullPointerException on intValue, and a
                // non-Integer one with ClassCastException, before any target runs; the same holds
                // in every branch.
                return TvMyCollectionScreenKt.noLoginScreenContent(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 0:
                return ScreenTitleKt.recomposeScreenTitlePreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 1:
                // Kinds 1 and 2 both call into SearchKt, differing only in the function chosen.
                return SearchKt.updateSearchBarPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 2:
                return SearchKt.updateSearchBarWithTextPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 3:
                // Kinds 3 and 4 call the subscribed and unsubscribed variants from the same button
                // module.
                return SubscribeButtonKt.recomposeSubscribedButtonPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 4:
                return SubscribeButtonKt.recomposeUnsubscribedButtonPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 5:
                return TagKt.invokeTagChipPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 6:
                // Kinds 6 to 8 share TvActionButtonKt, and kinds 24 to 27 share
                // TvMenuActionButtonKt.
                return TvActionButtonKt.invokeBaseWithIconPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 7:
                return TvActionButtonKt.invokeBasePreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 8:
                return TvActionButtonKt.invokeBasePrimaryPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 9:
                return TvAgeAuthGuideScreenKt.tvAgeAuthGuideScreenPreviewContent(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 10:
                // Kinds 10 to 12 all belong to the anime filter screen module.
                return TvAnimeFilterScreenKt.renderScreenTitle(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 11:
                return TvAnimeFilterScreenKt.renderScreenContentPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 12:
                return TvAnimeFilterScreenKt.renderTvAnimeFilterScreenPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 13:
                return TvAnimeListScreenKt.invokeTvAnimeListScreenPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 14:
                // Kind 14 is the only route to TvAppKt.
                return TvAppKt.previewTvApp(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 15:
                // Kinds 15 to 17 share the schedule screen module.
                return TvBangumiScheduleScreenKt.previewDailyBangumiList(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 16:
                return TvBangumiScheduleScreenKt.previewTvBangumiSchedule(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 17:
                return TvBangumiScheduleScreenKt.emptyBangumiListPreviewContent(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 18:
                // Kinds 18 to 22 form the history screen group.
                return TvHistoryScreenKt.recomposeHistoryScreenPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 19:
                return TvHistoryScreenKt.recomposeHistoryListPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 20:
                return TvHistoryScreenKt.recomposeHistoryEmptyPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 21:
                return TvHistoryScreenKt.recomposeHistoryItemPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 22:
                return TvHistoryScreenKt.recomposeHistoryNoLoginPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 23:
                return TvHomeScreenKt.screenContentPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 24:
                return TvMenuActionButtonKt.invokeWithIconSelectedPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 25:
                return TvMenuActionButtonKt.invokeWithIconPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 26:
                return TvMenuActionButtonKt.invokeSelectedPreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 27:
                return TvMenuActionButtonKt.invokePreview(this.arg, (Composer)o, ((Integer)o2).intValue());
            case 28:
                // Kind 28 and the default branch both use TvMyCollectionScreenKt, so kind 28 is
                // the only explicit case for that module.
                return TvMyCollectionScreenKt.loggedInPreviewContent(this.arg, (Composer)o, ((Integer)o2).intValue());
        }
    }
}
