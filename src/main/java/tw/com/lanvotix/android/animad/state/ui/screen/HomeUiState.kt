/*
 * Home screen state: the HomeScreen shown, a flow of RequestState-wrapped models, and a
 * scroll-to-top flag.
 */
package tw.com.lanvotix.android.animad.state.ui.screen

import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.model.ui.screen.HomeScreenUiModel
import tw.com.lanvotix.android.animad.state.model.RequestState

data class HomeUiState(
    val screen: HomeScreen,
    val model: Flow<RequestState<HomeScreenUiModel>>,
    val scrollToTop: Boolean
)
