/*
 * Implements the announcement use case by delegating every call to HomeRepository.getAnnounceData
 * and passing its result through unchanged.
 */
package tw.com.lanvotix.android.animad.domain.usecase.other

import tw.com.lanvotix.android.animad.domain.model.app.AnnounceDataModel
import tw.com.lanvotix.android.animad.repository.HomeRepository

class FetchAnnounceUseCaseImpl(
    private val repository: HomeRepository
) : FetchAnnounceUseCase {

    override suspend operator fun invoke(): AnnounceDataModel = repository.getAnnounceData()
}
