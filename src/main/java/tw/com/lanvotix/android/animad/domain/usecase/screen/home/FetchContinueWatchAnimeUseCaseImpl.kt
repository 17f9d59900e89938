/*
 * Fetches continue-watch items by returning HomeRepository.getContinueWatchAnimeData unchanged;
 * removing a single item goes through RemoveContinueWatchHistoryUseCase in the same package.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.domain.model.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.repository.HomeRepository

class FetchContinueWatchAnimeUseCaseImpl(
    private val repository: HomeRepository
) : FetchContinueWatchAnimeUseCase {

    override suspend operator fun invoke(): List<ContinueWatchDataModel> {
        return repository.getContinueWatchAnimeData()
    }
}
