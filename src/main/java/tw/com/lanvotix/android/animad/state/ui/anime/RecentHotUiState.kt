/*
 * Same shape as NewArrivalUiState: a flow of anime model lists.
 */
package tw.com.lanvotix.android.animad.state.ui.anime

import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel

data class RecentHotUiState(
   val model: Flow<List<AnimeUiModel>>
)
