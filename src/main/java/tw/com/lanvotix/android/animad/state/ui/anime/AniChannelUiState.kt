/*
 * Holds a flow that emits the current list of AniChannel entries.
 */
package tw.com.lanvotix.android.animad.state.ui.anime

import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.model.ui.other.AniChannel

data class AniChannelUiState(
   val model: Flow<List<AniChannel>>
)
