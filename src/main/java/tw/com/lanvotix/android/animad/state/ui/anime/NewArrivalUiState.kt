/*
 * Holds a flow that emits lists of plain anime models.
 */
package tw.com.lanvotix.android.animad.state.ui.anime

import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel

data class NewArrivalUiState(
   val model: Flow<List<AnimeUiModel>>
)
