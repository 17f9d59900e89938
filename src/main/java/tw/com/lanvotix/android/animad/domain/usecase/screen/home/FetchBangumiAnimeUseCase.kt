/*
 * Declares a suspending fetch of NewAnimeDataModel items for a given BangumiSortMode, passed in as
 * sotMode.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.home

import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.state.ui.anime.BangumiSortMode

interface FetchBangumiAnimeUseCase {

    suspend operator fun invoke(sotMode: BangumiSortMode): List<NewAnimeDataModel>
}
