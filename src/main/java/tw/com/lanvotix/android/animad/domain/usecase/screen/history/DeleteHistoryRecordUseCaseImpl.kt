/*
 * Deletes a history record by passing animeSn straight to HistoryRepository.deleteRecord, adding
 * no checks or mapping of its own.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.history

import tw.com.lanvotix.android.animad.repository.HistoryRepository

class DeleteHistoryRecordUseCaseImpl(
    private val repository: HistoryRepository
) : DeleteHistoryRecordUseCase {

    override suspend fun invoke(animeSn: Long) {
        repository.deleteRecord(animeSn = animeSn)
    }
}
