/*
 * Fetches the whole home screen model wrapped in RequestState by passing the refresh flag to
 * HomeRepository.fetchData; the flag is forwarded untouched, so its effect is set by the
 * repository, not here.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.domain.model.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.repository.HomeRepository
import tw.com.lanvotix.android.animad.state.model.RequestState

class FetchHomeDataUseCaseImpl(
    private val repository: HomeRepository
) : FetchHomeDataUseCase {

    override suspend operator fun invoke(refresh: Boolean): RequestState<HomeScreenDataModel> {
        return repository.fetchData(refresh = refresh)
    }
}
