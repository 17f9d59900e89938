/*
 * Same shape as the news state: a single Flow emitting lists of Article items.
 */
package tw.com.lanvotix.android.animad.state.ui.article

import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.model.ui.article.Article

data class RelatedTopicsUiState(
    val model: Flow<List<Article>>
)
