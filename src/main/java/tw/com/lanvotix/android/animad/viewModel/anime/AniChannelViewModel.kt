/*
 * Declares the AniChannel view-model contract, which exposes a UI event handler and a read-only
 * state stream, along with a factory that builds the implementation.
 */
package tw.com.lanvotix.android.animad.viewModel.anime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.di.provideRepository
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchAniChannelUseCaseImpl
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.repository.HomeRepository
import tw.com.lanvotix.android.animad.state.ui.anime.AniChannelUiState

abstract class AniChannelViewModel : ViewModel() {
    abstract val uiEventHandler: UiEventHandler
    abstract val uiState: StateFlow<AniChannelUiState>

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<AniChannelViewModel> {
                val homeRepository: HomeRepository = provideRepository().homeRepository

                // The home repository from provideRepository() is wrapped in
                // FetchAniChannelUseCaseImpl, the single dependency AniChannelViewModelImpl takes.
                // Instances should come from this Factory through ViewModelProvider.
                AniChannelViewModelImpl(
                    FetchAniChannelUseCaseImpl(
                        repository = homeRepository
                    )
                )
            }
        }
    }
}
