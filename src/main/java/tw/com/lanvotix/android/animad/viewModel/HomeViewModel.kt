/*
 * Defines the contract for the home screen's view model, a state flow and a UI event handler, and
 * a factory that builds HomeViewModelImpl.
 */
package tw.com.lanvotix.android.animad.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import kotlinx.coroutines.flow.StateFlow

import tw.com.lanvotix.android.animad.di.provideRepository
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchHomeDataUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.MarkHomeDataExpiredUseCaseImpl
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.state.ui.screen.HomeUiState
import tw.com.lanvotix.android.animad.viewModel.screen.HomeViewModelImpl

abstract class HomeViewModel : ViewModel() {

    abstract val uiState: StateFlow<HomeUiState>

    abstract val uiEventHandler: UiEventHandler

    companion object {
        /**
         * The initializer runs for each view model that ViewModelProvider creates, and it serves
         * only requests for HomeViewModel.
         */
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<HomeViewModel> {
                // Called inside the initializer, so it runs on each creation rather than when
                // Factory is built.
                val provider = provideRepository()
                // Arguments are positional and must follow HomeViewModelImpl's constructor order.
                HomeViewModelImpl(
                    FetchHomeDataUseCaseImpl(provider.homeRepository),
                    MarkHomeDataExpiredUseCaseImpl(provider.homeRepository),
                )
            }
        }
    }
}
