/*
 * Holds the home screen state in a StateFlow and changes it in response to UI events. The state
 * carries the current screen, a flow that loads home data and a scroll-to-top flag. The event
 * handler sends each event to a private method that copies the state with one field changed.
 * Loading is lazy: the use case runs only when the UI collects the model flow. A refresh marks the
 * data expired before a new flow is put in the state.
 */
package tw.com.lanvotix.android.animad.viewModel.screen

import android.os.Bundle

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update

import org.greenrobot.eventbus.EventBus

import tw.com.lanvotix.android.animad.IndexFragment
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchHomeDataUseCase
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.MarkHomeDataExpiredUseCase
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.event.uievent.screen.HomeUiEvent
import tw.com.lanvotix.android.animad.mapping.function.screen.toUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.Anime
import tw.com.lanvotix.android.animad.model.ui.screen.HomeScreenUiModel
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.animad.state.ui.list.ScrollToTopState
import tw.com.lanvotix.android.animad.state.ui.screen.HomeScreen
import tw.com.lanvotix.android.animad.state.ui.screen.HomeUiState
import tw.com.lanvotix.android.animad.viewModel.HomeViewModel

class HomeViewModelImpl(
    private val fetchHomeDataUseCase: FetchHomeDataUseCase,
    private val markHomeDataExpiredUseCase: MarkHomeDataExpiredUseCase,
) : HomeViewModel() {
    private val _uiState = MutableStateFlow(value = getDefaultHomeUiState())

    override val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /**
     * ScrollToTop is split by its state: Start raises the flag and End lowers it.
     */
    override val uiEventHandler: UiEventHandler = object : UiEventHandler {
        override fun onEvent(event: UiEvent) {
            when (event) {
                is HomeUiEvent.LaunchPlaybackScreen -> launchPlaybackScreen(event.item)
                is HomeUiEvent.RefreshScreen -> refreshData()
                is HomeUiEvent.ToIdleScreen -> toIdleScreen()
                is HomeUiEvent.ScrollToTop -> when (event.state) {
                    is ScrollToTopState.Start -> scrollToTop()
                    is ScrollToTopState.End -> resetScrollToTop()
                }
            }
        }
    }

    private fun getDefaultHomeUiState() = HomeUiState(
        screen = HomeScreen.Idle,
        model = fetchData(),
        scrollToTop = false,
    )

    /**
     * Each new collection runs the use case again. With refresh true, a collector sees Loading and
     * then the result; otherwise it sees only the result.
     */
    private fun fetchData(refresh: Boolean = false): Flow<RequestState<HomeScreenUiModel>> = flow {
        if (refresh) emit(value = RequestState.Loading)

        emit(
            value = when (val result = fetchHomeDataUseCase(refresh = false)) {
                is RequestState.Loading -> RequestState.Loading
                is RequestState.Success -> result.value.toUiModel()
                    .also { uiModel -> uiModel.notifyDataFetched() }
                    .let { uiModel -> RequestState.Success(value = uiModel) }
                is RequestState.Error -> RequestState.Error(error = result.error)
            }
        )
    }

    private fun launchPlaybackScreen(item: Anime) {
        _uiState.update { currentState ->
            currentState.copy(
                screen = HomeScreen.PlaybackScreen(
                    item = item,
                )
            )
        }
    }

    // Posts the fetched season info and notifications on the EventBus
    private fun HomeScreenUiModel.notifyDataFetched() {
        Bundle().apply {
            putParcelable("seasonInfo", seasonInfo)
            putParcelable("notifications", notifications)
        }.run { IndexFragment.IndexEvent("animad.event.FETCH_DATA_COMPLETE", this) }
            .let { event -> EventBus.getDefault().post(event) }
    }

    private fun refreshData() {
        markHomeDataExpiredUseCase()

        // This puts a new flow object in the state instead of re-running the old one, so
        // collectors must follow the model field to see Loading and the new result.
        _uiState.update { currentState ->
            currentState.copy(
                model = fetchData(refresh = true),
            )
        }
    }

    /**
     * Lowering the flag lets a later Start change the value again. StateFlow does not re-emit an
     * equal state, so two Starts in a row would be seen once.
     */
    private fun resetScrollToTop() {
        _uiState.update { currentState ->
            currentState.copy(
                scrollToTop = false,
            )
        }
    }

    private fun scrollToTop() {
        // Unlike the other handlers, this sets the flag inside a coroutine, so the change can land
        // after onEvent returns.
        viewModelScope.launch {
            _uiState.update { currentState ->
                currentState.copy(
                    scrollToTop = true,
                )
            }
        }
    }

    private fun toIdleScreen() {
        _uiState.update { currentState ->
            currentState.copy(
                screen = HomeScreen.Idle,
            )
        }
    }
}
