/*
 * Declares a suspending fetch of editor-choice anime as CategoryAnimeDataModel items.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.domain.model.anime.CategoryAnimeDataModel

interface FetchEditorChoiceAnimeUseCase {

    suspend operator fun invoke(): List<CategoryAnimeDataModel>
}
