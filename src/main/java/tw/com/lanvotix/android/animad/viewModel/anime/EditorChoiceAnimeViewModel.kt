/*
 * Defines the view model contract for the editor's choice anime screen. Views read UI state from a
 * StateFlow and send user actions through a UiEventHandler. The companion Factory builds the
 * concrete implementation, and it wires both use cases to the same HomeRepository taken from the
 * creation extras.
 */
package tw.com.lanvotix.android.animad.viewModel.anime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import kotlinx.coroutines.flow.StateFlow

import tw.com.lanvotix.android.animad.di.provideRepository
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchEditorChoiceAnimeUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.UpdateHomeAnimeSubscribeUseCaseImpl
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.repository.HomeRepository
import tw.com.lanvotix.android.animad.state.ui.anime.EditorChoiceUiState

/**
 * The [ViewModel] of the editor's choice anime list
 */
abstract class EditorChoiceAnimeViewModel : ViewModel() {

    abstract val uiEventHandler: UiEventHandler

    /**
     * Flow that maintains the UI state, and Views can listen for the changes
     */
    abstract val uiState: StateFlow<EditorChoiceUiState>

    companion object {

        // This factory is passed to ViewModelProvider, so the framework constructs the view model,
        // not callers. The initializer lambda runs with CreationExtras as its receiver, which is
        // why it passes this on.
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                createViewModel(this)
            }
        }

        private fun createViewModel(extras: CreationExtras): EditorChoiceAnimeViewModel {
            val container = extras.provideRepository()
            // Both use cases share this one repository instance, so a subscription update and the
            // next fetch go through the same source.
            val repository: HomeRepository = container.homeRepository
            return EditorChoiceAnimeViewModelImpl(
                fetchEditorChoiceAnimeUseCase = FetchEditorChoiceAnimeUseCaseImpl(repository = repository),
                updateHomeAnimeSubscribeUseCase = UpdateHomeAnimeSubscribeUseCaseImpl(repository = repository)
            )
        }

    }

}
