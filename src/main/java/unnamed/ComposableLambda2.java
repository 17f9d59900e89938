/*
 * One Function2 class that serves four Compose callbacks, chosen by the selector fixed at
 * construction. Each call takes a Composer and a boxed int, then forwards the captured value, both
 * longs and both ints to one helper and returns that helper's result. Selectors 0 to 2 treat the
 * captured value as a String, and any other selector treats it as a Modifier.
 */
package unnamed;

import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.compose.card.PosterAnimeCardKt;
import tw.com.lanvotix.android.animad.tv.compose.component.list.AnimeTagListKt;
import tw.com.lanvotix.android.animad.tv.compose.component.widget.SearchKt;

public final class ComposableLambda2 implements Function2
{
    /**
     * Picks the target: 0 is AnimeTagListKt.invokeListTitle, 1 is PosterAnimeCardKt.cardInfo, 2 is
     * SearchKt.updateSearchHint, and anything else is ProgressIndicatorKt.A.
     */
    public final int selector;

    public final Object value;
    public final long paramLong1;
    public final long paramLong2;
    public final int paramInt1;
    public final int paramInt2;

    public ComposableLambda2(Object value, long paramLong1, long paramLong2, int paramInt1, int paramInt2, int selector)
    {
        this.selector = selector;
        this.value = value;
        this.paramLong1 = paramLong1;
        this.paramLong2 = paramLong2;
        this.paramInt1 = paramInt1;
        this.paramInt2 = paramInt2;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2)
    {
        switch (selector)
        {
            case 0:
            {
                String value = (String) this.value;
                Composer paramComposer = (Composer) arg1;
                // arg2 must be a non-null Integer. Unboxing null throws NullPointerException, and
                // any other type throws ClassCastException.
                int paramInt = (Integer) arg2;

                return AnimeTagListKt.invokeListTitle(value, paramLong1, paramLong2, paramInt1, paramInt2, paramComposer, paramInt);
            }
            case 1:
            {
                String value = (String) this.value;
                Composer paramComposer = (Composer) arg1;
                int paramInt = (Integer) arg2;

                return PosterAnimeCardKt.cardInfo(value, paramLong1, paramLong2, paramInt1, paramInt2, paramComposer, paramInt);
            }
            case 2:
            {
                String value = (String) this.value;
                Composer paramComposer = (Composer) arg1;
                int paramInt = (Integer) arg2;

                return SearchKt.updateSearchHint(value, paramLong1, paramLong2, paramInt1, paramInt2, paramComposer, paramInt);
            }
            // Every selector other than 0, 1 or 2 lands here, negative values included, so the
            // captured value must then be a Modifier or the cast fails.
            default:
            {
                Modifier value = (Modifier) this.value;
                Composer paramComposer = (Composer) arg1;
                int paramInt = (Integer) arg2;

                return ProgressIndicatorKt.A(value, paramLong1, paramLong2, paramInt1, paramInt2, paramComposer, paramInt);
            }
        }
    }
}
