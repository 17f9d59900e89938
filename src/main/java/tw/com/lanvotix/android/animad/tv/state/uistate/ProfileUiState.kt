package tw.com.lanvotix.android.animad.tv.state.uistate

import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.tv.model.uimodel.user.ProfileUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

/**
 * 個人檔案 UI 狀態
 */
data class ProfileUiState(
  val model: Flow<RequestState<ProfileUiModel>>,
)
