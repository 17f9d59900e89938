/*
 * Holds the top-level TV app state as a MutableStateFlow of AppUiState, exposed read-only as
 * uiState. Its model is a cold flow that maps the constant repository's result into a
 * TvAppUiModel. UI events arrive through uiEventHandler, and each one rewrites either the drawer
 * state or the current screen with copy, leaving the other fields unchanged. The constructor also
 * starts a repository fetch in viewModelScope.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.AppUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.app.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.app.TvAppUiModel
import tw.com.lanvotix.android.animad.tv.repository.TvConstantRepository
import tw.com.lanvotix.android.animad.tv.state.modelstate.DrawerState
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.AppScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.AppUiState

internal class TvAppViewModelImpl(
    private val constantRepository: TvConstantRepository
) : TvAppViewModel() {

    init {
        viewModelScope.launch {
            constantRepository.fetchData(false)
        }
    }

    /**
     * The model is a Flow, not a value: fetchData() only builds it here, and the repository is
     * called each time a collector starts collecting it.
     */
    private val _uiState = MutableStateFlow(
        AppUiState(
            model = fetchData()
        )
    )

    override val uiState: StateFlow<AppUiState> = _uiState.asStateFlow()

    override val uiEventHandler: UiEventHandler = object : UiEventHandler {

        // Events other than these four app events fall through to else and are ignored, so the
        // state stays as it was.
        override fun onEvent(event: UiEvent) {
            when (event) {
                is AppUiEvent.OpenDrawer -> openDrawer()
                is AppUiEvent.CloseDrawer -> closeDrawer()
                is AppUiEvent.ShowProfileScreen -> showProfileScreen()
                is AppUiEvent.ToIdleState -> toIdleState()
                else -> Unit
            }
        }
    }

    /**
     * Emits exactly one RequestState per collection. Loading and Error pass through as new
     * instances, and Success wraps the mapped repository value in a TvAppUiModel.
     */
    private fun fetchData(): Flow<RequestState<TvAppUiModel>> = flow {
        val state = constantRepository.fetchData(false)
        emit(
            when (state) {
                is RequestState.Loading -> RequestState.Loading
                is RequestState.Error -> RequestState.Error(state.error)
                is RequestState.Success -> RequestState.Success(
                    TvAppUiModel(state.value.toUiModel())
                )
            }
        )
    }

    private fun openDrawer() {
        _uiState.update { it.copy(drawerState = DrawerState.DrawerOpened) }
    }

    private fun closeDrawer() {
        _uiState.update { it.copy(drawerState = DrawerState.DrawerClosed) }
    }

    private fun showProfileScreen() {
        _uiState.update { it.copy(screen = AppScreen.ProfileScreen) }
    }

    private fun toIdleState() {
        _uiState.update { it.copy(screen = AppScreen.Idle) }
    }
}
