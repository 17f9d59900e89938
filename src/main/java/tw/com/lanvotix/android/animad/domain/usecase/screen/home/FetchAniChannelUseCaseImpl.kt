/*
 * Returns the AniChannelDataModel list from HomeRepository.getAniChannelData as is, with no
 * filtering, sorting or error wrapping added here.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.domain.model.anime.AniChannelDataModel
import tw.com.lanvotix.android.animad.repository.HomeRepository

class FetchAniChannelUseCaseImpl(
    private val repository: HomeRepository
) : FetchAniChannelUseCase {

    override suspend operator fun invoke(): List<AniChannelDataModel> {
        return repository.getAniChannelData()
    }
}
