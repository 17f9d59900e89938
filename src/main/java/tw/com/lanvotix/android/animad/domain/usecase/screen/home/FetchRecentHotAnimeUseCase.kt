/*
 * Declares a suspending fetch of recently popular anime as AnimeDataModel items.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.domain.model.anime.AnimeDataModel

interface FetchRecentHotAnimeUseCase {

    suspend operator fun invoke(): List<AnimeDataModel>
}
