/*
 * Defines the TV list view model contract, a state flow plus an event handler, and a factory that
 * builds the concrete implementation from repository-provider dependencies.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.tv.di.TvRepositoryProvider
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.state.uistate.AnimeListUiState

public abstract class TvAnimeListViewModel : ViewModel() {
    abstract val uiState: StateFlow<AnimeListUiState>
    abstract val uiEventHandler: UiEventHandler

    public companion object {
        /**
         * Passing this Factory to the ViewModel lookup gives callers a TvAnimeListViewModelImpl
         * while they depend only on the abstract type.
         */
        public val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<TvAnimeListViewModel> {
                // Here `this` is the initializer's CreationExtras, from which the provider is
                // obtained.
                val provider: TvRepositoryProvider = provideRepository(this)
                TvAnimeListViewModelImpl(
                    provider.animeListRepository,
                    provider.userPrefs,
                )
            }
        }
    }
}
