/*
 * Defines what the schedule screen's ViewModel exposes, a state stream and an event handler, plus
 * a companion factory that builds BangumiScheduleViewModelImpl with a schedule fetch use case
 * wired to the home repository.
 */
package tw.com.lanvotix.android.animad.viewModel.anime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.di.provideRepository
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchBangumiScheduleUseCaseImpl
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.state.ui.anime.BangumiScheduleUiState

abstract class BangumiScheduleViewModel : ViewModel() {

    abstract val uiState: StateFlow<BangumiScheduleUiState>

    abstract val uiEventHandler: UiEventHandler

    companion object {
        /**
         * Keyed on the abstract class, so callers ask for BangumiScheduleViewModel and receive the
         * Impl. The repository is looked up only when an instance is created.
         */
        private val Factory: ViewModelProvider.Factory =
            InitializerViewModelFactoryBuilder().run {
                addInitializer(BangumiScheduleViewModel::class) {
                    BangumiScheduleViewModelImpl(
                        FetchBangumiScheduleUseCaseImpl(
                            repository = provideRepository().homeRepository
                        )
                    )
                }
                build()
            }

        val factory: ViewModelProvider.Factory
            get() = Factory
    }
}
