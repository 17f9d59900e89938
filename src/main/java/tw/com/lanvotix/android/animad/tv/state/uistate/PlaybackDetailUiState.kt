/*
 * Pairs the detail page's current screen with a Flow of request states for its screen model.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvPlaybackDetailScreenUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

data class PlaybackDetailUiState(
  val screen: PlaybackDetailScreen,
  val model: Flow<RequestState<TvPlaybackDetailScreenUiModel>>,
)
