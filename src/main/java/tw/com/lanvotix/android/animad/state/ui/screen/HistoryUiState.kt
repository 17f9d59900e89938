/*
 * Snapshot of the history list: screen mode, request-state flow, page number, per-key expand flags
 * and a scroll flag.
 */
package tw.com.lanvotix.android.animad.state.ui.screen

import android.util.SparseBooleanArray
import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.model.ui.screen.HistoryScreenUiModel
import tw.com.lanvotix.android.animad.state.model.RequestState

/**
 * copy is shallow, so copies share one mutable SparseBooleanArray, and changing it affects every
 * copy.
 */
data class HistoryUiState(
    val screen: HistoryScreen,
    val model: Flow<RequestState<HistoryScreenUiModel>>,
    val page: Int,
    val expandStates: SparseBooleanArray,
    val scrollToTop: Boolean
)
