/*
 * Defines what a related-news screen reads from its ViewModel: a StateFlow of UI state and a
 * handler for the screen's UI events. Its companion supplies a ViewModelProvider.Factory that
 * builds RelatedNewsViewModelImpl, passing the home repository to the fetch use case and adding a
 * web-view launcher use case.
 */
package tw.com.lanvotix.android.animad.viewModel.article

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.di.provideRepository
import tw.com.lanvotix.android.animad.domain.usecase.article.FetchRelatedNewsUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.other.LaunchWebViewUseCaseImpl
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.state.ui.article.RelatedNewsUiState

abstract class RelatedNewsViewModel : ViewModel() {

    abstract val uiState: StateFlow<RelatedNewsUiState>

    abstract val uiEventHandler: UiEventHandler

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            // Registered under the abstract class, so a caller asks for RelatedNewsViewModel and
            // receives the implementation.
            addInitializer(RelatedNewsViewModel::class) {
                // The repository comes from provideRepository, called on the initializer's
                // creation extras.
                val homeRepository = this.provideRepository().homeRepository
                RelatedNewsViewModelImpl(
                    fetchRelatedNewsUseCase = FetchRelatedNewsUseCaseImpl(homeRepository),
                    launchWebViewUseCase = LaunchWebViewUseCaseImpl()
                )
            }
        }
    }
}
