/*
 * Declares the Bangumi anime view-model contract, an event handler and a read-only state stream.
 * It also provides a factory that assembles the implementation from four use cases. Fetching and
 * subscription updates go through the home repository, while reading and saving the sort mode go
 * through user preferences.
 */
package tw.com.lanvotix.android.animad.viewModel.anime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.di.RepositoryProvider
import tw.com.lanvotix.android.animad.di.provideRepository
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchBangumiAnimeUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.UpdateHomeAnimeSubscribeUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.sort.home.GetBangumiSortModeUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.sort.home.SaveBangumiSortModeUseCaseImpl
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.state.ui.anime.BangumiUiState

abstract class BangumiAnimeViewModel : ViewModel() {
    abstract val uiEventHandler: UiEventHandler
    abstract val uiState: StateFlow<BangumiUiState>

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<BangumiAnimeViewModel> {
                // One provider lookup feeds all four use cases, so the repository and preferences
                // are fetched once each time a view model is created.
                val provider: RepositoryProvider = provideRepository()

                // The get and save sort-mode use cases both receive provider.userPrefs, and the
                // fetch and subscribe use cases both receive provider.homeRepository, so each pair
                // works on the same store.
                BangumiAnimeViewModelImpl(
                    fetchBangumiUseCase = FetchBangumiAnimeUseCaseImpl(
                        repository = provider.homeRepository
                    ),
                    getBangumiSortModeUseCase = GetBangumiSortModeUseCaseImpl(
                        prefs = provider.userPrefs,
                    ),
                    saveBangumiSortUseCase = SaveBangumiSortModeUseCaseImpl(
                        prefs = provider.userPrefs
                    ),
                    updateHomeAnimeSubscribeUseCase = UpdateHomeAnimeSubscribeUseCaseImpl(
                        repository = provider.homeRepository
                    ),
                )
            }
        }
    }
}
