/*
 * Focus lambda for a search result row. caseId 0 expects a FocusDirection and calls
 * searchResultRowFocus, and any other value expects FocusProperties and calls
 * searchResultRowEnter. Both receive the captured callback, list state, focus requester and index.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.focus.FocusDirection;
import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tw.com.lanvotix.android.animad.tv.compose.screen.TvSearchScreenKt;

public final class TvSearchScreenLambda implements Function1 {
    public final int caseId;
    public final Function0 callback;
    public final int index;
    public final LazyListState listState;
    public final FocusRequester requester;

    /**
     * index comes before caseId here, while the fields store caseId first.
     */
    public TvSearchScreenLambda(Function0 callback, LazyListState state, FocusRequester requester, int index, int caseId) {
        this.caseId = caseId;
        this.callback = callback;
        this.listState = state;
        this.requester = requester;
        this.index = index;
    }

    @Override
    public final Object invoke(Object value) {
        switch (caseId) {
            case 0:
                // A value of the wrong focus type throws ClassCastException at this cast.
                return TvSearchScreenKt.searchResultRowFocus(callback, listState, requester, index, (FocusDirection) value);
            default:
                return TvSearchScreenKt.searchResultRowEnter(callback, listState, requester, index, (FocusProperties) value);
        }
    }
}
