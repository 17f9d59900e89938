/*
 * Declares reading the saved bangumi sort mode of the home screen.
 */
package tw.com.lanvotix.android.animad.domain.usecase.sort.home

import tw.com.lanvotix.android.animad.state.ui.anime.BangumiSortMode

interface GetBangumiSortModeUseCase {

    operator fun invoke(): BangumiSortMode
}
