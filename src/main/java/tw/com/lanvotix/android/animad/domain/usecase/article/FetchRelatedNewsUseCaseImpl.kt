/*
 * Implements the related-news use case by passing each call straight to
 * HomeRepository.getRelatedNewsData, with no caching, mapping or error handling of its own.
 */
package tw.com.lanvotix.android.animad.domain.usecase.article

import tw.com.lanvotix.android.animad.domain.model.article.ArticleDataModel
import tw.com.lanvotix.android.animad.repository.HomeRepository

class FetchRelatedNewsUseCaseImpl(
    private val repository: HomeRepository
) : FetchRelatedNewsUseCase {

    override suspend operator fun invoke(): List<ArticleDataModel> = repository.getRelatedNewsData()
}
