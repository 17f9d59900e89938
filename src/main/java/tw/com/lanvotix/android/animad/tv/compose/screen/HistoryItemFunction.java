/*
 * Exposes TvHistoryScreenKt.bindHistoryItem as a two-argument function, casting its arguments to
 * Integer and HistoryListItem.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen;

import kotlin.jvm.functions.Function2;

public final class HistoryItemFunction implements Function2 {

    @Override
    public final Object invoke(Object p1, Object p2) {
        return TvHistoryScreenKt.bindHistoryItem((Integer) p1, (HistoryListItem) p2);
    }
}
