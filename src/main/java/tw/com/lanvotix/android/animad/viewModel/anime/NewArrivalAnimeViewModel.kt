/*
 * Defines the contract for the new-arrival anime screen's ViewModel, a state flow plus an event
 * handler, and supplies the factory that builds the concrete implementation. The factory takes the
 * repository provider from the creation extras and wires both use cases to the same
 * homeRepository.
 */
package tw.com.lanvotix.android.animad.viewModel.anime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.di.provideRepository
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchNewArrivalAnimeUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.UpdateHomeAnimeSubscribeUseCaseImpl
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.state.ui.anime.NewArrivalUiState

abstract class NewArrivalAnimeViewModel : ViewModel() {

    companion object {
        /**
         * Each time the provider needs an instance, the initializer passes its CreationExtras to
         * createViewModel.
         */
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                createViewModel(extras = this)
            }
        }

        private fun createViewModel(extras: CreationExtras): NewArrivalAnimeViewModel {
            val homeRepository = extras.provideRepository().homeRepository
            return NewArrivalAnimeViewModelImpl(
                fetchNewArrivalAnimeUseCase = FetchNewArrivalAnimeUseCaseImpl(homeRepository),
                updateHomeAnimeSubscribeUseCase = UpdateHomeAnimeSubscribeUseCaseImpl(
                    homeRepository
                ),
            )
        }
    }

    /**
     * Implementations expose state read-only, and the UI sends its actions through uiEventHandler.
     */
    abstract val uiState: StateFlow<NewArrivalUiState>

    abstract val uiEventHandler: UiEventHandler

}
