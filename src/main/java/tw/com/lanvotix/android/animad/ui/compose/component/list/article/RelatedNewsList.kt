/*
 * Shows a horizontally scrolling row of article cards that share one click callback. Items are
 * keyed by article title and all share a single content type, so Compose can reuse any card's
 * layout for another.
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
fun RelatedNewsList(
    articles: List<Article>,
    contentPadding: Dp,
    onItemClick: (Article) -> Unit,
    modifier: Modifier = Modifier
) {
    // Padding and spacing follow the same single-value scheme: the edge padding equals the gap
    // between cards.
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = contentPadding),
        horizontalArrangement = Arrangement.spacedBy(contentPadding)
    ) {
        items(
            items = articles,
            key = { articleItemKey(it) },
            contentType = { articleContentType(it) }
        ) { item ->
            ArticleCard(
                item,
                onItemClick
            )
        }
    }
}

/**
 * Titles serve as keys, so two articles with the same title would produce the same key, which
 * LazyRow does not allow.
 */
private fun articleItemKey(article: Article) = "$KEY_PREFIX${article.title}"

/**
 * The argument is ignored and every article maps to "article_card".
 */
private fun articleContentType(article: Article) = "article_card"

private const val KEY_PREFIX = "related_news_"
