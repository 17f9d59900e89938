/*
 * Declares a suspending fetch of the home screen's continue-watch list of ContinueWatchDataModel.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.domain.model.anime.ContinueWatchDataModel

interface FetchContinueWatchAnimeUseCase {

    suspend operator fun invoke(): List<ContinueWatchDataModel>
}
