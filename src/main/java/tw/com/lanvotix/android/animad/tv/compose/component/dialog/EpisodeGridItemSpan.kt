/*
 * Turns a span function that extends the grid span scope into a two-argument function, running it
 * on the given scope with the episode at that index in items.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeUiModel

private class EpisodeGridItemSpan(
    private val span: LazyGridItemSpanScope.(EpisodeUiModel) -> GridItemSpan,
    private val items: List<EpisodeUiModel>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        scope.span(items[index])
}
