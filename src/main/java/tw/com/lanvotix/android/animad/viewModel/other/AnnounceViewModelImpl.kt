/*
 * Implements the contract by keeping the current state in a private mutable flow and exposing it
 * read-only. The state holds a cold flow, not loaded data, so the use case runs only when the UI
 * collects model.
 */
package tw.com.lanvotix.android.animad.viewModel.other

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import tw.com.lanvotix.android.animad.domain.model.app.AnnounceDataModel
import tw.com.lanvotix.android.animad.domain.usecase.other.FetchAnnounceUseCase
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.event.uievent.other.AnnounceUiEvent
import tw.com.lanvotix.android.animad.mapping.function.announce.toAnnounce
import tw.com.lanvotix.android.animad.model.ui.other.Announce
import tw.com.lanvotix.android.animad.state.ui.other.AnnounceUiState

class AnnounceViewModelImpl(
    private val fetchAnnounceUseCase: FetchAnnounceUseCase,
) : AnnounceViewModel() {

    private val _uiState: MutableStateFlow<AnnounceUiState> = MutableStateFlow(getDefaultUiState())

    override val uiEventHandler = object : UiEventHandler {
        override fun onEvent(event: UiEvent) {
            when (event) {
                is AnnounceUiEvent.RefreshScreen -> _uiState.update { uiState ->
                    uiState.copy(model = fetchData())
                }

                else -> {}
            }
        }
    }

    override val uiState: StateFlow<AnnounceUiState>
        get() = _uiState.asStateFlow()

    /**
     * Each collection calls the use case again, maps its result to the UI model and emits one
     * item.
     */
    private fun fetchData(): Flow<Announce> = flow {
        fetchAnnounceUseCase()
            .run(AnnounceDataModel::toAnnounce)
            .let { emit(it) }
    }

    private fun getDefaultUiState(): AnnounceUiState = AnnounceUiState(model = fetchData())
}
