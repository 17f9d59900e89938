/*
 * Marks history data expired by calling HistoryRepository.markDataExpired; the return expression
 * yields Unit, so nothing comes back to the caller.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.history

import tw.com.lanvotix.android.animad.repository.HistoryRepository

class MarkHistoryDataExpiredUseCaseImpl(
    private val repository: HistoryRepository
) : MarkHistoryDataExpiredUseCase {

    override operator fun invoke() {
        return repository.markDataExpired()
    }
}
