/*
 * Declares how the my-anime screen loads one page of its data, sorted by a chosen mode.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.myanime

import tw.com.lanvotix.android.animad.domain.model.screen.MyAnimeScreenDataModel
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.animad.state.ui.screen.MyAnimeSortMode

interface FetchMyAnimeDataUseCase {

    suspend operator fun invoke(page: Int, sortMode: MyAnimeSortMode): RequestState<MyAnimeScreenDataModel>
}
