/*
 * Saves the my-anime sort mode through the user preference manager; the fetch use case turns this
 * same type into repository code 0 or 1.
 */
package tw.com.lanvotix.android.animad.domain.usecase.sort.myanime

import tw.com.lanvotix.android.animad.state.ui.screen.MyAnimeSortMode
import tw.com.lanvotix.android.animad.util.UserPreferenceManager

class SaveMyAnimeSortModeUseCaseImpl(
    private val userPrefs: UserPreferenceManager
) : SaveMyAnimeSortModeUseCase {

    override operator fun invoke(sortMode: MyAnimeSortMode) {
        this@SaveMyAnimeSortModeUseCaseImpl.userPrefs.saveMyAnimeSortMode(
            sortMode = sortMode
        )
    }
}
