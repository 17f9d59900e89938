/*
 * Holds a flow that emits lists of recommended anime models for display.
 */
package tw.com.lanvotix.android.animad.state.ui.anime

import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.model.ui.anime.RecommendAnimeUiModel

data class EditorChoiceUiState(
   val model: Flow<List<RecommendAnimeUiModel>>
)
