/*
 * Returns the bangumi sort mode held by the user preference manager, unchanged; the save use case
 * writes it through the same manager type.
 */
package tw.com.lanvotix.android.animad.domain.usecase.sort.home

import tw.com.lanvotix.android.animad.state.ui.anime.BangumiSortMode
import tw.com.lanvotix.android.animad.util.UserPreferenceManager

class GetBangumiSortModeUseCaseImpl(
    private val prefs: UserPreferenceManager
) : GetBangumiSortModeUseCase {

    override operator fun invoke(): BangumiSortMode {
        return this@GetBangumiSortModeUseCaseImpl.prefs.getBangumiSortMode()
    }
}
