/*
 * Returns HomeRepository.getNewArrivalAnimeData unchanged; it shares the AnimeDataModel type with
 * the recent-hot fetch but calls a separate repository method.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.domain.model.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.repository.HomeRepository

class FetchNewArrivalAnimeUseCaseImpl(
    private val repository: HomeRepository
) : FetchNewArrivalAnimeUseCase {

    override suspend operator fun invoke(): List<AnimeDataModel> {
        return repository.getNewArrivalAnimeData()
    }
}
