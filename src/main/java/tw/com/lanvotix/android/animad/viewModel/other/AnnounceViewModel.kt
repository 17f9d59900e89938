/*
 * Declares the screen's view-model contract, a state stream plus an event handler, along with a
 * factory that builds the one concrete implementation. Screens obtain it through Factory, which
 * pulls the repository set from the creation extras and passes the home repository into the
 * announcement fetch use case.
 */
package tw.com.lanvotix.android.animad.viewModel.other

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.di.provideRepository
import tw.com.lanvotix.android.animad.domain.usecase.other.FetchAnnounceUseCaseImpl
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.state.ui.other.AnnounceUiState

abstract class AnnounceViewModel : ViewModel() {

    companion object {

        /**
         * initializer runs with CreationExtras as its receiver, so this passes them straight to
         * createViewModel.
         */
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer { createViewModel(this) }
        }

        private fun createViewModel(extras: CreationExtras): AnnounceViewModel {
            val repository = extras.provideRepository()

            return AnnounceViewModelImpl(
                fetchAnnounceUseCase = FetchAnnounceUseCaseImpl(repository.homeRepository)
            )
        }
    }

    abstract val uiState: StateFlow<AnnounceUiState>

    abstract val uiEventHandler: UiEventHandler
}
