/*
 * Defines the contract for the history screen's view model and a factory that builds
 * HistoryViewModelImpl from four use cases, all backed by historyRepository. Besides the state
 * flow and the event handler, it exposes a lookup function for an entry's watch progress.
 */
package tw.com.lanvotix.android.animad.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import kotlinx.coroutines.flow.StateFlow

import tw.com.lanvotix.android.animad.di.provideRepository
import tw.com.lanvotix.android.animad.domain.usecase.screen.history.DeleteHistoryRecordUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.screen.history.FetchHistoryDataUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.screen.history.FetchLatestProgressUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.screen.history.MarkHistoryDataExpiredUseCaseImpl
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryProgressUiModel
import tw.com.lanvotix.android.animad.state.ui.screen.HistoryUiState
import tw.com.lanvotix.android.animad.viewModel.screen.HistoryViewModelImpl

abstract class HistoryViewModel : ViewModel() {

    abstract val uiState: StateFlow<HistoryUiState>

    abstract val uiEventHandler: UiEventHandler

    /**
     * Exposed as a function value, so it can be handed on as a plain lambda; its result is
     * nullable, so callers must handle an item that has no progress.
     */
    abstract val watchProgressProvider: (HistoryAnimeUiModel) -> HistoryProgressUiModel?

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            // The initializer only answers requests for HistoryViewModel.
            initializer<HistoryViewModel> {
                val provider = provideRepository()
                // Arguments are positional and must follow HistoryViewModelImpl's constructor
                // order; unlike the screens with sorting, no userPrefs use case is passed.
                HistoryViewModelImpl(
                    FetchHistoryDataUseCaseImpl(provider.historyRepository),
                    FetchLatestProgressUseCaseImpl(provider.historyRepository),
                    DeleteHistoryRecordUseCaseImpl(provider.historyRepository),
                    MarkHistoryDataExpiredUseCaseImpl(provider.historyRepository),
                )
            }
        }
    }
}
