/*
 * Immutable state pairing a collection screen and sort mode with the request-state flow for its
 * screen model.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvMyCollectionScreenUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

/**
 * The default model is an empty flow, so nothing is emitted until a real flow is copied in.
 */
data class MyCollectionUiState(
    val screen: MyCollectionScreen,
    val sortMode: Int = 0,
    val model: Flow<RequestState<TvMyCollectionScreenUiModel>> = emptyFlow(),
)
