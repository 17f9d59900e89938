/*
 * Holds a flow of RequestState values for ConstantDataModel, so collectors follow each load's
 * progress instead of reading one fixed value.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

import androidx.compose.runtime.Stable

import kotlinx.coroutines.flow.Flow

import tw.com.lanvotix.android.animad.tv.model.datamodel.app.ConstantDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

@Stable
data class ConstantUiState(
    val model: Flow<RequestState<ConstantDataModel>>,
)
