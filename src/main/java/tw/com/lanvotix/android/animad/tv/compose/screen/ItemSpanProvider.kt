/*
 * Adapts a span function taking index and item to the scope-and-index form a lazy grid calls,
 * looking up the item and running the function with that scope as receiver.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanProvider(
    private val span: LazyGridItemSpanScope.(Int, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        val item = items[index]
        return with(scope) {
            span(index, item)
        }
    }
}
