/*
 * Holds the home ad state as a flow of ad lists that the UI collects. The state starts with a cold
 * flow from fetchData, and each RefreshScreen event swaps in a fresh one. No request runs until
 * the UI collects that flow, and each collection calls the use case again.
 */
package tw.com.lanvotix.android.animad.viewModel.ad

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchHomeDataUseCase
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.event.uievent.ad.HomeAdUiEvent
import tw.com.lanvotix.android.animad.mapping.function.ad.toAds
import tw.com.lanvotix.android.animad.model.ui.other.Ad
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.animad.state.ui.ad.HomeAdUiState

internal class HomeAdViewModelImpl(
    private val fetchHomeDataUseCase: FetchHomeDataUseCase,
) : HomeAdViewModel() {

    //----------------------------------------
    // Property
    //----------------------------------------
    private val _uiState = MutableStateFlow(getDefaultUiState())
    override val uiState: StateFlow<HomeAdUiState>
        get() = _uiState.asStateFlow()
    override val uiEventHandler = object : UiEventHandler {
        override fun onEvent(event: UiEvent) {
            // Only RefreshScreen is handled, so any other UiEvent passed here is ignored.
            when (event) {
                is HomeAdUiEvent.RefreshScreen -> {
                    _uiState.update { it.copy(model = fetchData()) }
                }
            }
        }
    }

    //----------------------------------------
    // Method
    //----------------------------------------
    private fun fetchData(): Flow<List<Ad>> = flow {
        // The use case is called with false. A Success result is mapped to ads. Every other state,
        // including failures, yields an empty list, so the UI shows no ads rather than an error.
        fetchHomeDataUseCase(false).also { requestState ->
            emit(
                if(requestState is RequestState.Success) {
                    requestState.value.ad.toAds()
                } else emptyList()
            )
        }
    }

    private fun getDefaultUiState(): HomeAdUiState = HomeAdUiState(
        model = fetchData(),
    )
}
