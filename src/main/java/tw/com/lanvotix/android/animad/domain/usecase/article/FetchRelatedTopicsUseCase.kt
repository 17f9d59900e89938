/*
 * Declares a suspending operator contract that returns a list of related topic articles.
 */
package tw.com.lanvotix.android.animad.domain.usecase.article

import tw.com.lanvotix.android.animad.domain.model.article.ArticleDataModel

interface FetchRelatedTopicsUseCase {
    suspend operator fun invoke(): List<ArticleDataModel>
}
