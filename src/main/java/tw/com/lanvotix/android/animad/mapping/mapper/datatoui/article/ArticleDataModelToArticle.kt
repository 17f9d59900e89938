/*
 * Maps an ArticleDataModel to the Article UI model and renames fields as it copies them: pic
 * becomes coverUrl and url becomes clickUrl, while title keeps its name.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.article

import tw.com.lanvotix.android.animad.domain.model.article.ArticleDataModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.article.Article

object ArticleDataModelToArticle : DataModelMapper<ArticleDataModel, Article> {
    override fun map(data: ArticleDataModel) = Article(
        coverUrl = data.pic,
        title = data.title,
        clickUrl = data.url
    )
}
