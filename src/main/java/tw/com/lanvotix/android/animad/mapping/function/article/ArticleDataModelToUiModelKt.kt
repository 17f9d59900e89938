/*
 * Maps each ArticleDataModel to an Article through ArticleDataModelToArticle, keeping the list's
 * order and size; an empty list stays empty.
 */
@file:JvmName("ArticleDataModelToUiModelKt")

package tw.com.lanvotix.android.animad.mapping.function.article

import tw.com.lanvotix.android.animad.domain.model.article.ArticleDataModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.article.ArticleDataModelToArticle
import tw.com.lanvotix.android.animad.model.ui.article.Article

fun List<ArticleDataModel>.toArticles(): List<Article> {
    return map {
        ArticleDataModelToArticle.map(it)
    }
}
