/*
 * Declares a suspending fetch of schedule data as a list of lists of NewAnimeScheduleDataModel.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeScheduleDataModel

interface FetchBangumiScheduleUseCase {

    suspend operator fun invoke(): List<List<NewAnimeScheduleDataModel>>
}
