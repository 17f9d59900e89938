/*
 * Exposes the constant data as a state flow whose ConstantUiState wraps a cold flow of
 * RequestState values. At construction it launches a background repository fetch, then builds the
 * state around a flow that fetches again when it is collected. Screen events either mark the
 * repository data expired or, on refresh, expire it and swap in a new flow.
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
import tw.com.lanvotix.android.animad.tv.event.uievent.ConstantUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.ConstantDataModel
import tw.com.lanvotix.android.animad.tv.repository.TvConstantRepository
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.ConstantUiState

class TvConstantViewModelImpl(private val repository: TvConstantRepository): TvConstantViewModel() {

    private val _uiState: MutableStateFlow<ConstantUiState>
    override val uiState: StateFlow<ConstantUiState>

    init {
        preloadData()
        // The flow built by fetchData is cold: repository.fetchData runs each time the flow is
        // collected, not when it is created here.
        _uiState = MutableStateFlow(ConstantUiState(fetchData()))
        uiState = _uiState.asStateFlow()
    }

    override val uiEventHandler = object : UiEventHandler {
        override fun onEvent(uiEvent: UiEvent) {
            when(uiEvent) {
                is ConstantUiEvent.MarkDataExpired -> markDataExpired()
                is ConstantUiEvent.RefreshScreen -> refreshData()
            }
        }
    }

    private fun fetchData(): Flow<RequestState<ConstantDataModel>> {
        return flow {
            // Emits exactly one value per collection, re-wrapping whichever RequestState case the
            // repository returned into a new instance of that same case.
            emit( when(val state = repository.fetchData(false)) {
                is RequestState.Loading -> RequestState.Loading
                is RequestState.Success -> RequestState.Success(state.value)
                is RequestState.Error -> RequestState.Error(state.error)
            })

        }
    }

    private fun markDataExpired(){
        repository.markDataExpired()
    }

    private fun preloadData(){
        viewModelScope.launch {
            repository.fetchData(false)
        }
    }

    private fun refreshData() {
        markDataExpired()

        // Expiry is done first so that the fetch run by collecting this replacement flow comes
        // after it.
        _uiState.update {
            it.copy(fetchData())
        }
    }
}
