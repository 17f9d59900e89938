/*
 * Reads the full anime list sort mode from the user preference manager and returns it as is, with
 * no default or mapping here.
 */
package tw.com.lanvotix.android.animad.domain.usecase.sort.allanime

import tw.com.lanvotix.android.animad.state.ui.screen.AllAnimeSortMode
import tw.com.lanvotix.android.animad.util.UserPreferenceManager

class GetAnimeListSortModeUseCaseImpl(
    private val userPrefs: UserPreferenceManager
) : GetAnimeListSortModeUseCase {

    override operator fun invoke(): AllAnimeSortMode {
        return this@GetAnimeListSortModeUseCaseImpl.userPrefs.getAnimeListSortMode()
    }
}
