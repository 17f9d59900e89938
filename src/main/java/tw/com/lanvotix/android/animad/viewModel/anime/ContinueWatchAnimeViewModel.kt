/*
 * Declares the continue-watch view model's public surface, a state flow and an event handler, and
 * a factory that hides the implementation behind it. The factory builds the implementation with
 * its fetch and remove use cases wired to one home repository.
 */
package tw.com.lanvotix.android.animad.viewModel.anime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.di.provideRepository
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchContinueWatchAnimeUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.RemoveContinueWatchHistoryUseCaseImpl
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.state.ui.anime.ContinueWatchUiState

abstract class ContinueWatchAnimeViewModel : ViewModel() {

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<ContinueWatchAnimeViewModel> {
                // One repository instance backs both use cases, so fetching and removing history
                // go through the same object.
                val homeRepository = provideRepository().homeRepository
                ContinueWatchAnimeViewModelImpl(
                    fetchContinueWatchAnimeUseCase = FetchContinueWatchAnimeUseCaseImpl(
                        repository = homeRepository
                    ),
                    removeContinueWatchHistoryUseCase = RemoveContinueWatchHistoryUseCaseImpl(
                        repository = homeRepository
                    )
                )
            }
        }
    }

    /**
     * The UI sends its events here rather than calling view model methods.
     */
    abstract val uiEventHandler: UiEventHandler
    abstract val uiState: StateFlow<ContinueWatchUiState>
}
