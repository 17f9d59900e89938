/*
 * Immutable app-wide state combining the top-level screen, a flow of app model load results and
 * the drawer state.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.tv.model.uimodel.app.TvAppUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.DrawerState
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

/**
 * Only model lacks a default; screen starts Idle, the drawer opened.
 */
data class AppUiState(
    val screen: AppScreen = AppScreen.Idle,
    val model: Flow<RequestState<TvAppUiModel>>,
    val drawerState: DrawerState = DrawerState.DrawerOpened
)
