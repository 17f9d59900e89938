/*
 * Writes the chosen anime list sort mode through the user preference manager's
 * saveAnimeListSortMode, the counterpart of the getAnimeListSortMode call made by the get use
 * case.
 */
package tw.com.lanvotix.android.animad.domain.usecase.sort.allanime

import tw.com.lanvotix.android.animad.state.ui.screen.AllAnimeSortMode
import tw.com.lanvotix.android.animad.util.UserPreferenceManager

class SaveAnimeListSortModeUseCaseImpl(
    private val userPrefs: UserPreferenceManager
) : SaveAnimeListSortModeUseCase {

    override operator fun invoke(sortMode: AllAnimeSortMode) {
        this@SaveAnimeListSortModeUseCaseImpl.userPrefs.saveAnimeListSortMode(sortMode = sortMode)
    }
}
