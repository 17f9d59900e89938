/*
 * Fetches bangumi anime by forwarding the sotMode argument to HomeRepository.getBangumiAnimeData
 * as its sortMode parameter; the list comes back unchanged, and this class does no sorting itself.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.repository.HomeRepository
import tw.com.lanvotix.android.animad.state.ui.anime.BangumiSortMode

class FetchBangumiAnimeUseCaseImpl(
    private val repository: HomeRepository
) : FetchBangumiAnimeUseCase {

    override suspend operator fun invoke(sotMode: BangumiSortMode): List<NewAnimeDataModel> {
        return repository.getBangumiAnimeData(sortMode = sotMode)
    }
}
