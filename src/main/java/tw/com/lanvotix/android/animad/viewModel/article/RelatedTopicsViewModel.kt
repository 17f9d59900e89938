/*
 * Declares the ViewModel contract for a related-topics screen: observable UI state as a StateFlow
 * and a handler for its UI events. The companion's ViewModelProvider.Factory creates
 * RelatedTopicsViewModelImpl, combining a topics fetch use case built on the home repository with
 * a web-view launcher use case.
 */
package tw.com.lanvotix.android.animad.viewModel.article

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.di.provideRepository
import tw.com.lanvotix.android.animad.domain.usecase.article.FetchRelatedTopicsUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.other.LaunchWebViewUseCaseImpl
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.state.ui.article.RelatedTopicsUiState

abstract class RelatedTopicsViewModel : ViewModel() {

    abstract val uiState: StateFlow<RelatedTopicsUiState>

    abstract val uiEventHandler: UiEventHandler

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            // Keyed by the abstract type, so callers request RelatedTopicsViewModel and get the
            // implementation.
            addInitializer(RelatedTopicsViewModel::class) {
                // The repository is obtained through provideRepository on the initializer's
                // creation extras.
                val homeRepository = this.provideRepository().homeRepository
                RelatedTopicsViewModelImpl(
                    fetchRelatedTopicsUseCase = FetchRelatedTopicsUseCaseImpl(homeRepository),
                    launchWebViewUseCase = LaunchWebViewUseCaseImpl()
                )
            }
        }
    }
}
