/*
 * Declares a suspending fetch of one page of history screen data, wrapped in a RequestState.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.history

import tw.com.lanvotix.android.animad.domain.model.screen.HistoryScreenDataModel
import tw.com.lanvotix.android.animad.state.model.RequestState

interface FetchHistoryDataUseCase {

    suspend operator fun invoke(page: Int): RequestState<HistoryScreenDataModel>
}
