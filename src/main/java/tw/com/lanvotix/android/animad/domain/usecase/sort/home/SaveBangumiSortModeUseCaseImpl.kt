/*
 * Hands the chosen bangumi sort mode to the user preference manager's saveBangumiSortMode; the get
 * use case reads it back with getBangumiSortMode.
 */
package tw.com.lanvotix.android.animad.domain.usecase.sort.home

import tw.com.lanvotix.android.animad.state.ui.anime.BangumiSortMode
import tw.com.lanvotix.android.animad.util.UserPreferenceManager

class SaveBangumiSortModeUseCaseImpl(
    private val prefs: UserPreferenceManager
) : SaveBangumiSortModeUseCase {

    override operator fun invoke(sortMode: BangumiSortMode) {
        this@SaveBangumiSortModeUseCaseImpl.prefs.saveBangumiSortMode(sortMode = sortMode)
    }
}
