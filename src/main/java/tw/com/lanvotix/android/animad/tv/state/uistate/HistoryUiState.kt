/*
 * Pairs the history view's current sub-screen with a flow of request states for its
 * TvHistoryScreenUiModel; copying with a new screen keeps the same flow.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

import androidx.compose.runtime.Stable

import kotlinx.coroutines.flow.Flow

import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvHistoryScreenUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

@Stable
data class HistoryUiState(
    val screen: HistoryScreen,
    val model: Flow<RequestState<TvHistoryScreenUiModel>>,
)
