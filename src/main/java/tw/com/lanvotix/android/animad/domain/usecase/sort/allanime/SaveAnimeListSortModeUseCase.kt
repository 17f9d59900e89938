/*
 * Declares storing the chosen sort mode of the full anime list.
 */
package tw.com.lanvotix.android.animad.domain.usecase.sort.allanime

import tw.com.lanvotix.android.animad.state.ui.screen.AllAnimeSortMode

interface SaveAnimeListSortModeUseCase {

    operator fun invoke(sortMode: AllAnimeSortMode)
}
