/*
 * Declares the contract for the all-anime screen's view model, a UI state stream plus an event
 * handler, and a factory that builds the concrete implementation. The factory gets repositories
 * and user preferences from provideRepository and wraps them in five use cases that are handed to
 * AllAnimeViewModelImpl.
 */
package tw.com.lanvotix.android.animad.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import kotlinx.coroutines.flow.StateFlow

import tw.com.lanvotix.android.animad.di.provideRepository
import tw.com.lanvotix.android.animad.domain.usecase.screen.allanime.FetchAllAllAnimeDataUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.screen.allanime.MarkAllAllAnimeDataExpiredUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.screen.allanime.UpdateAnimeListAnimeSubscribeUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.sort.allanime.GetAnimeListSortModeUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.sort.allanime.SaveAnimeListSortModeUseCaseImpl
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.state.ui.screen.AllAnimeUiState
import tw.com.lanvotix.android.animad.viewModel.screen.AllAnimeViewModelImpl

/**
 * Screens depend on this abstract type, so they see only the state flow and the event handler, not
 * the use cases behind them.
 */
abstract class AllAnimeViewModel : ViewModel() {

    abstract val uiState: StateFlow<AllAnimeUiState>

    abstract val uiEventHandler: UiEventHandler

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            // The initializer is registered for AllAnimeViewModel, so callers must request this
            // abstract class and not the implementation.
            initializer<AllAnimeViewModel> {
                val provider = provideRepository()
                // Arguments are positional, so their order must match AllAnimeViewModelImpl's
                // constructor; the two sort mode use cases read userPrefs, while the other three
                // share allAnimeRepository.
                AllAnimeViewModelImpl(
                    FetchAllAllAnimeDataUseCaseImpl(provider.allAnimeRepository),
                    GetAnimeListSortModeUseCaseImpl(provider.userPrefs),
                    SaveAnimeListSortModeUseCaseImpl(provider.userPrefs),
                    UpdateAnimeListAnimeSubscribeUseCaseImpl(provider.allAnimeRepository),
                    MarkAllAllAnimeDataExpiredUseCaseImpl(provider.allAnimeRepository),
                )
            }
        }
    }
}
