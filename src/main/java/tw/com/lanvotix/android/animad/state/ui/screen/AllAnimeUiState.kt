/*
 * Snapshot of the anime list screen: screen mode, request-state flow, filter, page, sort and a
 * scroll-to-top flag.
 */
package tw.com.lanvotix.android.animad.state.ui.screen

import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeFilter
import tw.com.lanvotix.android.animad.model.ui.screen.AllAnimeScreenUiModel
import tw.com.lanvotix.android.animad.state.model.RequestState

/**
 * Every field is val, so changing page or sort means building a new instance with copy.
 */
data class AllAnimeUiState(
    val screen: AllAnimeScreen,
    val model: Flow<RequestState<AllAnimeScreenUiModel>>,
    val animeFilter: AnimeFilter,
    val page: Int,
    val sort: AllAnimeSortMode,
    val scrollToTop: Boolean
)
