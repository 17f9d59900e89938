/*
 * Defines the contract for the my-anime screen's view model, a state flow and a UI event handler,
 * and a factory that assembles MyAnimeViewModelImpl from five use cases. Data fetching,
 * subscription updates and expiry marking go through myAnimeRepository, while the sort mode is
 * read and saved through userPrefs.
 */
package tw.com.lanvotix.android.animad.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import kotlinx.coroutines.flow.StateFlow

import tw.com.lanvotix.android.animad.di.provideRepository
import tw.com.lanvotix.android.animad.domain.usecase.screen.myanime.FetchMyAnimeDataUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.screen.myanime.MarkMyAnimeDataExpiredUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.screen.myanime.UpdateMyAnimeSubscribeUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.sort.myanime.GetMyAnimeSortModeUseCaseImpl
import tw.com.lanvotix.android.animad.domain.usecase.sort.myanime.SaveMyAnimeSortModeUseCaseImpl
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.state.ui.screen.MyAnimeUiState
import tw.com.lanvotix.android.animad.viewModel.screen.MyAnimeViewModelImpl

/**
 * Callers should request this abstract class from the factory, since its initializer is registered
 * for MyAnimeViewModel only.
 */
abstract class MyAnimeViewModel : ViewModel() {

    abstract val uiState: StateFlow<MyAnimeUiState>

    abstract val uiEventHandler: UiEventHandler

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<MyAnimeViewModel> {
                val provider = provideRepository()
                // Arguments are positional, so their order must match MyAnimeViewModelImpl's
                // constructor.
                MyAnimeViewModelImpl(
                    FetchMyAnimeDataUseCaseImpl(provider.myAnimeRepository),
                    GetMyAnimeSortModeUseCaseImpl(provider.userPrefs),
                    SaveMyAnimeSortModeUseCaseImpl(provider.userPrefs),
                    UpdateMyAnimeSubscribeUseCaseImpl(provider.myAnimeRepository),
                    MarkMyAnimeDataExpiredUseCaseImpl(provider.myAnimeRepository),
                )
            }
        }
    }
}
