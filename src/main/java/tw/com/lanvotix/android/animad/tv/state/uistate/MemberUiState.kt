/*
 * Holds a flow of RequestState values for MemberDataModel, letting collectors follow loading,
 * results and failures of member data over time.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

import androidx.compose.runtime.Stable

import kotlinx.coroutines.flow.Flow

import tw.com.lanvotix.android.animad.tv.model.datamodel.user.MemberDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

@Stable
data class MemberUiState (
    val model: Flow<RequestState<MemberDataModel>>,
)
