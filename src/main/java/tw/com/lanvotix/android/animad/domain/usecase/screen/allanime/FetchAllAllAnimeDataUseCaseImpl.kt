/*
 * Fetches one page of the all-anime screen. It turns the UI sort mode into the repository's
 * integer sort code and forwards filter, page and code to AllAnimeRepository.fetchData, whose
 * RequestState is returned as is.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.allanime

import tw.com.lanvotix.android.animad.domain.model.screen.AllAnimeScreenDataModel
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeFilter
import tw.com.lanvotix.android.animad.repository.AllAnimeRepository
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.animad.state.ui.screen.AllAnimeSortMode

class FetchAllAllAnimeDataUseCaseImpl(
    private val repository: AllAnimeRepository
) : FetchAllAnimeDataUseCase {

    /**
     * Maps each sort mode to the numeric code sent to the repository: publish date 1, popularity
     * 2, upload date 4. The when is exhaustive, so a new mode must get a code here.
     */
    private fun AllAnimeSortMode.mapSortMode() = when (this) {
        AllAnimeSortMode.ByPublishDate -> 1
        AllAnimeSortMode.ByPopularity -> 2
        AllAnimeSortMode.ByUploadDate -> 4
    }

    override suspend operator fun invoke(
        animeFilter: AnimeFilter,
        page: Int,
        sortMode: AllAnimeSortMode
    ): RequestState<AllAnimeScreenDataModel> = repository.fetchData(
        animeFilter = animeFilter,
        page = page,
        sort = sortMode.mapSortMode()
    )
}
