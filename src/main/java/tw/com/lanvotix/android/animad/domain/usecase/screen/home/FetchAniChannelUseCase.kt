/*
 * Declares a suspending fetch of the home screen's AniChannelDataModel list.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.domain.model.anime.AniChannelDataModel

interface FetchAniChannelUseCase {

    suspend operator fun invoke(): List<AniChannelDataModel>
}
