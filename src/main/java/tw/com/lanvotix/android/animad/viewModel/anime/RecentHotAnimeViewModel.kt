/*
 * Declares the recent-hot screen's ViewModel contract: a StateFlow of RecentHotUiState plus a
 * UiEventHandler. The companion Factory builds the implementation. It takes the home repository
 * from provideRepository and passes that one instance to both the fetch use case and the
 * subscription-update use case handed to HotAnimeViewModelImpl.
 */
package tw.com.lanvotix.android.animad.viewModel.anime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import kotlinx.coroutines.flow.StateFlow

import tw.com.lanvotix.android.animad.di.provideRepository
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchRecentHotAnimeUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.UpdateHomeAnimeSubscribeUseCaseImpl
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.state.ui.anime.RecentHotUiState

abstract class RecentHotAnimeViewModel : ViewModel() {
    abstract val uiState: StateFlow<RecentHotUiState>
    abstract val uiEventHandler: UiEventHandler

    companion object {
        /**
         * A new repository lookup and new use cases are created each time the provider builds this
         * ViewModel.
         */
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<RecentHotAnimeViewModel> {
                val animeRepository = provideRepository().homeRepository
                HotAnimeViewModelImpl(
                    FetchRecentHotAnimeUseCaseImpl(animeRepository),
                    UpdateHomeAnimeSubscribeUseCaseImpl(animeRepository)
                )
            }
        }
    }
}
