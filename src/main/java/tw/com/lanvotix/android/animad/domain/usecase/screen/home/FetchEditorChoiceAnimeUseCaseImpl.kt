/*
 * Fetches editor-choice anime by returning HomeRepository.getEditorChoiceAnimeData unchanged; it
 * yields CategoryAnimeDataModel, unlike the AnimeDataModel lists of the new-arrival and recent-hot
 * fetches.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.domain.model.anime.CategoryAnimeDataModel
import tw.com.lanvotix.android.animad.repository.HomeRepository

class FetchEditorChoiceAnimeUseCaseImpl(
    private val repository: HomeRepository
) : FetchEditorChoiceAnimeUseCase {

    override suspend operator fun invoke(): List<CategoryAnimeDataModel> {
        return repository.getEditorChoiceAnimeData()
    }
}
