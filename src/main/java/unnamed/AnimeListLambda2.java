/*
 * Packages the arguments for one lazy row's item builder so the row can be filled later through
 * Function1.invoke. The constructor stores a list, a key prefix, an index state, a list state, a
 * focus requester, a callback and an expanded-state holder. invoke receives the LazyListScope and
 * forwards all of them to one of two AnimeListKt builders, picked by kind. Kind 0 calls
 * populatePosterItems and any other value calls populateContinueWatchItems.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import java.util.List;

import kotlin.jvm.functions.Function1;

import tw.com.lanvotix.android.animad.tv.compose.component.list.AnimeListKt;

public final class AnimeListLambda2 implements Function1 {

    /**
     * Chooses the builder in invoke: 0 selects populatePosterItems, and every other value selects
     * populateContinueWatchItems.
     */
    public final int kind;
    public final List items;
    public final String keyPrefix;
    public final MutableIntState indexState;
    public final LazyListState listState;
    public final FocusRequester focusRequester;
    public final Function1 callback;
    public final MutableState expandedState;

    /**
     * The trailing int is stored as kind, and the other arguments map to the fields in order.
     */
    public AnimeListLambda2(
            List list,
            String str,
            MutableIntState mutableIntState,
            LazyListState lazyListState,
            FocusRequester focusRequester,
            Function1 function1,
            MutableState mutableState,
            int i) {
        this.kind = i;
        this.items = list;
        this.keyPrefix = str;
        this.indexState = mutableIntState;
        this.listState = lazyListState;
        this.focusRequester = focusRequester;
        this.callback = function1;
        this.expandedState = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        int i =kind;
        switch (i){
            case 0:
                LazyListScope LazyRow = (LazyListScope) obj;
                MutableIntState mutableIntState = this.indexState;
                FocusRequester focusRequester = this.focusRequester;
                return AnimeListKt.populatePosterItems(this.items, this.keyPrefix,mutableIntState,this.listState, focusRequester, this.callback, this.expandedState, LazyRow);
            default: {
                LazyListScope LazyRow = (LazyListScope) obj;
                MutableIntState mutableIntState = this.indexState;
                FocusRequester focusRequester2 = this.focusRequester;
                return AnimeListKt.populateContinueWatchItems(this.items, this.keyPrefix, mutableIntState, this.listState,
                        focusRequester2, this.callback, this.expandedState, LazyRow);
            }
        }
    }
}
