/*
 * State for the my-anime screen: current MyAnimeScreen, RequestState model flow, page number,
 * MyAnimeSortMode and scroll-to-top flag.
 */
package tw.com.lanvotix.android.animad.state.ui.screen

import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.model.ui.screen.MyAnimeScreenUiModel
import tw.com.lanvotix.android.animad.state.model.RequestState

data class MyAnimeUiState(
    val screen: MyAnimeScreen,
    val model: Flow<RequestState<MyAnimeScreenUiModel>>,
    val page: Int,
    val sort: MyAnimeSortMode,
    val scrollToTop: Boolean
)
