/*
 * Declares the home ad view-model contract: a UI event handler and a read-only state stream. It
 * also provides a factory that builds the implementation with its dependencies already wired, so
 * screens obtain it through ViewModelProvider with this Factory.
 */
package tw.com.lanvotix.android.animad.viewModel.ad

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.di.provideRepository
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchHomeDataUseCaseImpl
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.repository.HomeRepository
import tw.com.lanvotix.android.animad.state.ui.ad.HomeAdUiState

abstract class HomeAdViewModel : ViewModel() {
    abstract val uiEventHandler: UiEventHandler
    abstract val uiState: StateFlow<HomeAdUiState>

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<HomeAdViewModel> {
                // The repository comes from the shared provideRepository() lookup and is wrapped
                // in the fetch use case, which is the only dependency the implementation takes.
                val homeRepository: HomeRepository = provideRepository().homeRepository

                HomeAdViewModelImpl(
                    FetchHomeDataUseCaseImpl(
                        repository = homeRepository
                    )
                )
            }
        }
    }
}
