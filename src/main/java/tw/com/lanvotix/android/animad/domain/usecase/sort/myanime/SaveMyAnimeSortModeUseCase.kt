/*
 * Declares storing the chosen sort mode of the my-anime screen.
 */
package tw.com.lanvotix.android.animad.domain.usecase.sort.myanime

import tw.com.lanvotix.android.animad.state.ui.screen.MyAnimeSortMode

interface SaveMyAnimeSortModeUseCase {

    operator fun invoke(sortMode: MyAnimeSortMode)
}
