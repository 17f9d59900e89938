/*
 * Declares reading the saved sort mode of the full anime list.
 */
package tw.com.lanvotix.android.animad.domain.usecase.sort.allanime

import tw.com.lanvotix.android.animad.state.ui.screen.AllAnimeSortMode

interface GetAnimeListSortModeUseCase {

    operator fun invoke(): AllAnimeSortMode
}
