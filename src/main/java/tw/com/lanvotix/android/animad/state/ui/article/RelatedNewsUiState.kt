/*
 * Holds one Flow that emits whole lists of Article items for collection.
 */
package tw.com.lanvotix.android.animad.state.ui.article

import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.model.ui.article.Article

data class RelatedNewsUiState(
    val model: Flow<List<Article>>
)
