/*
 * Declares the suspending operator that loads one page of all-anime screen data for a given filter
 * and sort mode, with the outcome wrapped in a RequestState.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.allanime

import tw.com.lanvotix.android.animad.domain.model.screen.AllAnimeScreenDataModel
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeFilter
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.animad.state.ui.screen.AllAnimeSortMode

interface FetchAllAnimeDataUseCase {
    suspend operator fun invoke(
        animeFilter: AnimeFilter,
        page: Int,
        sortMode: AllAnimeSortMode
    ): RequestState<AllAnimeScreenDataModel>
}
