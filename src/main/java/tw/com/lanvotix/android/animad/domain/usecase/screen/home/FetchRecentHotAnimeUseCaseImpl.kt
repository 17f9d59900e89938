/*
 * Returns HomeRepository.getRecentHotAnimeData unchanged, with no paging, filtering or error
 * wrapping; unlike fetchData, the result is a plain list, not a RequestState.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.domain.model.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.repository.HomeRepository

class FetchRecentHotAnimeUseCaseImpl(
    private val repository: HomeRepository
) : FetchRecentHotAnimeUseCase {

    override suspend operator fun invoke(): List<AnimeDataModel> {
        return repository.getRecentHotAnimeData()
    }
}
