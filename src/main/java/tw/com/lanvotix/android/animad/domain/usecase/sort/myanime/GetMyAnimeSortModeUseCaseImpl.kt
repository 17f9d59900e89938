/*
 * Returns the my-anime sort mode stored in user preferences, whose type matches the sortMode the
 * fetch use case takes.
 */
package tw.com.lanvotix.android.animad.domain.usecase.sort.myanime

import tw.com.lanvotix.android.animad.state.ui.screen.MyAnimeSortMode
import tw.com.lanvotix.android.animad.util.UserPreferenceManager

class GetMyAnimeSortModeUseCaseImpl(
    private val userPrefs: UserPreferenceManager
) : GetMyAnimeSortModeUseCase {

    override operator fun invoke(): MyAnimeSortMode {
        return this@GetMyAnimeSortModeUseCaseImpl.userPrefs.getMyAnimeSortMode()
    }
}
