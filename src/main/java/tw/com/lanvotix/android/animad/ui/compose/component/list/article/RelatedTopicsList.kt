/*
 * Shows a horizontally scrolling row of article cards, one card per Article in the list, and
 * passes each card's click back through onItemClick. A single spacing value sets both the padding
 * at the row's two ends and the gap between neighbouring cards.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.list.article

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import tw.com.lanvotix.android.animad.model.ui.article.Article
import tw.com.lanvotix.android.animad.ui.compose.component.card.ArticleCard

@Composable
fun RelatedTopicsList(
    list: List<Article>,
    spacing: Dp,
    onItemClick: (Article) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing),
    ) {
        items(
            list,
            key = { article -> "related_topic_${article.title}" },
            contentType = { "article_card" },
        ) { article ->
            ArticleCard(
                article,
                onItemClick,
            )
        }
    }
}
