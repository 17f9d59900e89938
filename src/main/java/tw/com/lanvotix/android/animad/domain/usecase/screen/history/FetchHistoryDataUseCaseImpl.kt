/*
 * Fetches history screen data for the given page by delegating to HistoryRepository.fetchData;
 * whatever RequestState the repository returns reaches the caller unchanged, and this class adds
 * no page validation of its own.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.history

import tw.com.lanvotix.android.animad.domain.model.screen.HistoryScreenDataModel
import tw.com.lanvotix.android.animad.repository.HistoryRepository
import tw.com.lanvotix.android.animad.state.model.RequestState

class FetchHistoryDataUseCaseImpl(
    private val repository: HistoryRepository
) : FetchHistoryDataUseCase {

    override suspend operator fun invoke(page: Int): RequestState<HistoryScreenDataModel> {
        return repository.fetchData(page = page)
    }
}
