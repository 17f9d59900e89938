/*
 * Recompose callback for an anime list composable. It stores the composable's arguments, and when
 * called with a Composer and an integer of changed flags it calls back into AnimeListKt with the
 * same values. Mode 0 calls recomposeAnimeList and any other mode calls recomposeAnimeListItems.
 * Both receive identical parameters, so mode only chooses the target function.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import tw.com.lanvotix.android.animad.tv.compose.component.list.AnimeListKt;

public final class AnimeListContent implements Function2 {
    public final int mode;
    public final List items;
    public final String title;
    public final Modifier modifier;
    public final LazyListState listState;
    public final String subtitle;
    public final TextStyle textStyle;
    public final Function2 content;
    public final PaddingValues contentPadding;
    public final Object key;
    public final Function1 keySelector;
    public final Function4 itemContent;
    public final Function4 placeholderContent;
    public final int paddingFlags;
    public final int visibleCount;
    public final int selectedIndex;

    /**
     * Captures every argument so the same inputs can be passed again on each invoke. Mode is kept
     * as given and only read by the switch in invoke.
     */
    public AnimeListContent(List items, String title, Modifier modifier, LazyListState listState, String subtitle, TextStyle textStyle, Function2 content, PaddingValues contentPadding, Object key, Function1 keySelector, Function4 itemContent, Function4 placeholderContent, int paddingFlags, int visibleCount, int selectedIndex, int mode) {
        this.mode = mode;
        this.items = items;
        this.title = title;
        this.modifier = modifier;
        this.listState = listState;
        this.subtitle = subtitle;
        this.textStyle = textStyle;
        this.content = content;
        this.contentPadding = contentPadding;
        this.key = key;
        this.keySelector = keySelector;
        this.itemContent = itemContent;
        this.placeholderContent = placeholderContent;
        this.paddingFlags = paddingFlags;
        this.visibleCount = visibleCount;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Only mode 0 falls through to the recomposeAnimeList call below; any other value takes
        // the default branch and returns from there.
        switch (this.mode) {
            default: {
                Composer composer = (androidx.compose.runtime.Composer)composerArg;
                // changedArg must be an Integer, because a null unboxes to a NullPointerException
                // and any other type fails the cast.
                int changed = (Integer)changedArg;
                return AnimeListKt.recomposeAnimeListItems(this.items, this.title, this.modifier, this.listState, this.subtitle, this.textStyle, this.content, this.contentPadding, this.key, this.keySelector, this.itemContent, this.placeholderContent, this.paddingFlags, this.visibleCount, this.selectedIndex, composer, changed);
            }
            case 0: 
        }
        Composer composer = (androidx.compose.runtime.Composer)composerArg;
        int changed = (Integer)changedArg;
        // The parameter order here matches the default branch exactly, so a signature change in
        // either AnimeListKt function must be mirrored in both calls.
        return AnimeListKt.recomposeAnimeList(this.items, this.title, this.modifier, this.listState, this.subtitle, this.textStyle, this.content, this.contentPadding, this.key, this.keySelector, this.itemContent, this.placeholderContent, this.paddingFlags, this.visibleCount, this.selectedIndex, composer, changed);
    }
}
