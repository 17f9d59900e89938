/*
 * Fetches home screen data as a suspend call, useCase(refresh), returning a RequestState of
 * HomeScreenDataModel.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.domain.model.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.state.model.RequestState

interface FetchHomeDataUseCase {
    suspend operator fun invoke(refresh: Boolean): RequestState<HomeScreenDataModel>
}
