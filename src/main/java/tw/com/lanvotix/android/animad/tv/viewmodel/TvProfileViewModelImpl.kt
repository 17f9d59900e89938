/*
 * Turns profile repository results into UI state and handles profile screen events. The state
 * holds a flow of request results, not a plain value. Each fetch builds a new StateFlow in
 * viewModelScope, and a refresh swaps it into uiState, so collectors must switch to the latest
 * model flow.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.ProfileUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.user.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.user.ProfileUiModel
import tw.com.lanvotix.android.animad.tv.repository.TvProfileRepository
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.ProfileUiState

class TvProfileViewModelImpl(
    private val repository: TvProfileRepository
) : TvProfileViewModel() {

    /**
     * fetchData runs during construction, so the first state already holds an unforced fetch flow
     * that starts as Loading.
     */
    private val _uiState = MutableStateFlow(ProfileUiState(model = fetchData()))

    override val uiState = _uiState.asStateFlow()

    override val uiEventHandler = object : UiEventHandler {

        override fun onEvent(event: UiEvent) {

            when (event) {

                ProfileUiEvent.MarkDataExpired -> markDataExpired()
                // Idle needs no state change here; event types not listed fall through and are
                // ignored.
                ProfileUiEvent.ToIdleScreen -> Unit
                ProfileUiEvent.RefreshScreen -> refreshData()
            }
        }
    }

    // Maps the repository's profile data model to the UI model, shared lazily in the view model scope
    private fun fetchData(shouldForceRequest: Boolean = false): Flow<RequestState<ProfileUiModel>> = flow {

        // Emits exactly once; SharingStarted.Lazily defers the repository call to the first
        // collector and shows Loading until it returns.
        emit(
            when (val state = repository.fetchProfile(shouldForceRequest)) {
                is RequestState.Loading -> RequestState.Loading
                is RequestState.Success -> RequestState.Success(state.value.toUiModel())
                is RequestState.Error -> RequestState.Error(state.error)
            }
        )

    }.stateIn(viewModelScope, SharingStarted.Lazily, RequestState.Loading)

    private fun markDataExpired() {

        repository.markDataExpired()
    }

    private fun refreshData() {

        markDataExpired()

        // Expiring the data first, then requesting with shouldForceRequest true, means the new
        // flow asks the repository to fetch again.
        _uiState.update { it.copy(model = fetchData(true)) }
    }
}
