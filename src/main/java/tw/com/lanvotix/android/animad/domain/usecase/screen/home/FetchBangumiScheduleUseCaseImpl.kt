/*
 * Returns HomeRepository.getBangumiScheduleData as is; the nested lists keep whatever grouping and
 * order the repository builds, since nothing is regrouped here.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.repository.HomeRepository

class FetchBangumiScheduleUseCaseImpl(
    private val repository: HomeRepository
) : FetchBangumiScheduleUseCase {

    override suspend operator fun invoke(): List<List<NewAnimeScheduleDataModel>> {
        return repository.getBangumiScheduleData()
    }
}
