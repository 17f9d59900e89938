/*
 * Immutable snapshot of the anime list: current view, a flow of load results for the screen model,
 * selected tag and sort mode.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.TagModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvAllAnimeScreenUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

/**
 * model defaults to emptyFlow, which completes without emitting, not even Loading; sortMode
 * defaults to 1.
 */
data class AnimeListUiState(
    val screen: AnimeListScreen,
    val model: Flow<RequestState<TvAllAnimeScreenUiModel>> = emptyFlow(),
    val tag: TagModel,
    val sortMode: Int = 1
)
