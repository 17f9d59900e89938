/*
 * Declares a suspending fetch of newly arrived anime as AnimeDataModel items.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.domain.model.anime.AnimeDataModel

interface FetchNewArrivalAnimeUseCase {

    suspend operator fun invoke(): List<AnimeDataModel>
}
