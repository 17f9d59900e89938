/*
 * Holds the search page's state as one immutable value, whose model starts as
 * RequestState.Loading.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvSearchScreenUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

/**
 * screen and query have no defaults, so every construction must pass them.
 */
data class SearchUiState(
    val model: RequestState<TvSearchScreenUiModel> = RequestState.Loading,
    val screen: SearchScreen,
    val query: String,
    val recentSearchList: List<String> = emptyList(),
    val hotSearchList: List<String> = emptyList(),
    val isLoggedIn: Boolean = false
)
