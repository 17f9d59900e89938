/*
 * Defers a call to one of five composable content functions until Compose supplies a Composer and
 * a change mask. Kind picks the function. The int value, the modifier and the two flag ints
 * captured at construction are passed through unchanged, together with the two call-time
 * arguments.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.compose.screen.TvBangumiScheduleScreenKt;
import tw.com.lanvotix.android.animad.ui.compose.component.list.anime.BangumiScheduleKt;
import tw.com.lanvotix.android.animad.ui.compose.component.tag.PosterTagKt;
import tw.com.lanvotix.android.animad.ui.compose.component.widget.LoadingKt;

public final class ComposeScreenThunk implements Function2 {
    public final int kind;
    public final int value;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Parameter order differs from field order: kind is the fourth argument, not the first.
     */
    public ComposeScreenThunk(int value, int changedFlags, int defaultFlags, int kind, Modifier modifier) {
        this.kind = kind;
        this.value = value;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        int k = kind;
        Composer composer = (Composer) o1;
        // The second argument must be an Integer; unboxing it throws NullPointerException if it is
        // null.
        int changed = (Integer) o2;
        switch (k) {
            case 0:
                return BangumiScheduleKt.bangumiScheduleContent(value, modifier, changedFlags, defaultFlags, composer, changed);
            case 1:
                return LoadingKt.invokeLoadingOverlay(value, modifier, changedFlags, defaultFlags, composer, changed);
            case 2:
                return PosterTagKt.popularTagContent(value, modifier, changedFlags, defaultFlags, composer, changed);
            case 3:
                return TvBangumiScheduleScreenKt.dayOfWeekContent(value, modifier, changedFlags, defaultFlags, composer, changed);
            // Any kind outside 0 to 3 reaches this last content function.
            default:
                return TvBangumiScheduleScreenKt.dayOfWeekHeaderContent(value, modifier, changedFlags, defaultFlags, composer, changed);
        }
    }
}
