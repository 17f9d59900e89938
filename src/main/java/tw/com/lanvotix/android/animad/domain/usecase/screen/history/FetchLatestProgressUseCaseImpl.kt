/*
 * Looks up progress by handing only the model's meta to HistoryRepository.getLatestProgress; the
 * call is synchronous, and a null result from the repository passes through as null.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.history

import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeUiModel
import tw.com.lanvotix.android.animad.repository.HistoryRepository

class FetchLatestProgressUseCaseImpl(
    private val repository: HistoryRepository
) : FetchLatestProgressUseCase {

    override operator fun invoke(model: HistoryAnimeUiModel): IntArray? {
        return repository.getLatestProgress(animeMeta = model.meta)
    }
}
