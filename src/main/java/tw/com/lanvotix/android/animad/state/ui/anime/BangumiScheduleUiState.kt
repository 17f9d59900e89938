/*
 * Holds a flow whose emissions are schedule models grouped into inner lists.
 */
package tw.com.lanvotix.android.animad.state.ui.anime

import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiScheduleUiModel

data class BangumiScheduleUiState(
   val model: Flow<List<List<BangumiScheduleUiModel>>>
)
