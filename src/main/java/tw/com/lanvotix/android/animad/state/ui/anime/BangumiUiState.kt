/*
 * Pairs the anime list flow with the sort mode, the expanded flag and the tab index.
 */
package tw.com.lanvotix.android.animad.state.ui.anime

import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiAnimeUiModel

data class BangumiUiState(
   val model: Flow<List<BangumiAnimeUiModel>>,
   val sort: BangumiSortMode,
   val expanded: Boolean,
   val selectedTab: Int = 0
)
