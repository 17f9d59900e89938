/*
 * Lazy-list item content that renders one of three tag sections of the filter screen, chosen by
 * type, giving each the same model, click action and MutableState. When invoked with a
 * LazyItemScope, a Composer and a boxed int, it casts them and delegates to the matching
 * TvAnimeFilterScreenKt render function, returning whatever that function returns. Nothing is
 * cached between calls, so each invocation renders from the current field values.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import tw.com.lanvotix.android.animad.tv.compose.screen.TvAnimeFilterScreenKt;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.FilterTagsModel;

public final class TvAnimeFilterItemContent implements Function3 {

    /**
     * 0 selects the first section, 1 the second, and any other value the third.
     */
    public final int type;

    /**
     * Passed unchanged to whichever section is rendered.
     */
    public final FilterTagsModel filterTagsModel;

    /**
     * Forwarded as-is to the renderer; this class never calls it itself.
     */
    public final Function2 clickAction;

    /**
     * State handed to the renderer; this class neither reads nor writes it.
     */
    public final MutableState focusIndex;

    public TvAnimeFilterItemContent(FilterTagsModel filterTagsModel, Function2 function2, MutableState mutableState, int type) {
        this.type = type;
        this.filterTagsModel = filterTagsModel;
        this.clickAction = function2;
        this.focusIndex = mutableState;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        // changedArg must be an Integer and scopeArg a LazyItemScope, or the casts throw
        // ClassCastException.
        switch (this.type) {
            case 0: {
                LazyItemScope lazyItemScope = (LazyItemScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return TvAnimeFilterScreenKt.renderFirstTagSection(this.filterTagsModel, this.clickAction, this.focusIndex, lazyItemScope, composer, intValue);
            }
            case 1: {
                LazyItemScope lazyItemScope = (LazyItemScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return TvAnimeFilterScreenKt.renderSecondTagSection(this.filterTagsModel, this.clickAction, this.focusIndex, lazyItemScope, composer, intValue);
            }
            default: {
                LazyItemScope lazyItemScope = (LazyItemScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return TvAnimeFilterScreenKt.renderThirdTagSection(this.filterTagsModel, this.clickAction, this.focusIndex, lazyItemScope, composer, intValue);
            }
        }
    }
}
