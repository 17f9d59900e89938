/*
 * Drives the watch-history screen by keeping one HistoryUiState in a StateFlow and replacing it
 * with copies as uiEventHandler dispatches UI events. The code here never loads data eagerly. Each
 * state carries a cold Flow from fetchData, which asks the history use case for the page in state
 * only when the screen collects it. Loading more, deleting and refreshing each swap in a new Flow,
 * while expansion and scroll flags are plain state fields.
 */
package tw.com.lanvotix.android.animad.viewModel.screen

import android.content.Context
import android.content.Intent
import android.util.SparseBooleanArray

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import tw.com.lanvotix.android.animad.PortraitVideoActivity
import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.VideoActivity
import tw.com.lanvotix.android.animad.domain.usecase.screen.history.DeleteHistoryRecordUseCase
import tw.com.lanvotix.android.animad.domain.usecase.screen.history.FetchHistoryDataUseCase
import tw.com.lanvotix.android.animad.domain.usecase.screen.history.FetchLatestProgressUseCase
import tw.com.lanvotix.android.animad.domain.usecase.screen.history.MarkHistoryDataExpiredUseCase
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.screen.HistoryUiEvent
import tw.com.lanvotix.android.animad.mapping.function.screen.toUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryProgressUiModel
import tw.com.lanvotix.android.animad.model.ui.screen.HistoryScreenUiModel
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.animad.state.ui.list.ScrollToTopState
import tw.com.lanvotix.android.animad.state.ui.screen.HistoryScreen
import tw.com.lanvotix.android.animad.state.ui.screen.HistoryUiState
import tw.com.lanvotix.android.animad.viewModel.HistoryViewModel

class HistoryViewModelImpl(
    private val fetchHistoryDataUseCase: FetchHistoryDataUseCase,
    private val fetchLatestProgressUseCase: FetchLatestProgressUseCase,
    private val deleteHistoryRecordUseCase: DeleteHistoryRecordUseCase,
    private val markHistoryDataExpiredUseCase: MarkHistoryDataExpiredUseCase,
) : HistoryViewModel() {
    /**
     * The initial state already holds a fetchData Flow for InitPage. That Flow reads uiState only
     * when collected, so building it before uiState is assigned does not touch uiState.
     */
    private val _uiState = MutableStateFlow(getDefaultScreenUiState())

    override val uiState = _uiState.asStateFlow()

    override val uiEventHandler = UiEventHandler { uiEvent ->
        when (uiEvent) {
            is HistoryUiEvent.LaunchPlaybackScreen -> launchPlaybackScreen(
                context = uiEvent.context,
                videoSn = uiEvent.videoSn,
                animeSn = uiEvent.animeSn,
            )

            is HistoryUiEvent.ToggleExpandState -> toggleExpandState(uiEvent.animeSn)

            is HistoryUiEvent.DeleteRecord -> deleteRecord(uiEvent.animeSn)

            is HistoryUiEvent.LoadMoreData -> loadMoreData()

            is HistoryUiEvent.RefreshScreen -> refreshData()

            is HistoryUiEvent.ScrollToTop -> {
                // Start sets scrollToTop and End clears it, so each scroll request shows up as a
                // false-to-true change of the flag.
                when (uiEvent.state) {
                    is ScrollToTopState.Start -> scrollToTop()

                    is ScrollToTopState.End -> resetScrollToTop()
                }
            }
        }
    }

    /**
     * Returns null when the use case has no progress for the item. Otherwise its pair becomes
     * position and length, keyed by the item's videoSn.
     */
    override val watchProgressProvider: (HistoryAnimeUiModel) -> HistoryProgressUiModel? = provider@{ meta ->
        val (current, total) = fetchLatestProgressUseCase(meta) ?: return@provider null

        HistoryProgressUiModel(
            videoSn = meta.meta.videoSn,
            progress = current,
            duration = total,
        )
    }

    private fun launchPlaybackScreen(
        context: Context,
        videoSn: Long,
        animeSn: Long,
    ) {
        // Portrait videos open in PortraitVideoActivity, and every other result opens
        // VideoActivity.
        val activity = when (Static.isPortraitVideo(context, videoSn)) {
            true -> PortraitVideoActivity::class.java
            else -> VideoActivity::class.java
        }

        context.startActivity(Intent(context, activity).apply {
            putExtra("sn", videoSn)
            putExtra("anime_sn", animeSn)
        })
    }

    private fun loadMoreData() {
        // The page is raised in the same copy that installs the new Flow. Because the Flow reads
        // uiState.value.page only on collection, it fetches the new page: page 1 becomes 2, and
        // the request asks for page 2.
        _uiState.update { uiState ->
            val page = uiState.page + 1

            uiState.copy(
                model = fetchData(),
                page = page,
            )
        }
    }

    private fun deleteRecord(animeSn: Long) {
        // The deletion finishes inside the coroutine before the Flow is replaced, so the refetch
        // of the current page comes after it. Page and expand states are kept.
        viewModelScope.launch {
            deleteHistoryRecordUseCase(animeSn = animeSn)

            _uiState.update { uiState ->
                uiState.copy(model = fetchData())
            }
        }
    }

    private fun refreshData() {
        // Runs before the new Flow is built, so the fetch that happens on collection comes after
        // the expiry mark.
        markHistoryDataExpiredUseCase()

        // Refresh goes back to InitPage and drops every expansion. Its Flow emits Loading first.
        _uiState.update { uiState ->
            uiState.copy(
                model = fetchData(refresh = true),
                page = InitPage,
                expandStates = SparseBooleanArray(),
            )
        }
    }

    private fun scrollToTop() {
        viewModelScope.launch {
            _uiState.update { uiState ->
                uiState.copy(scrollToTop = true)
            }
        }
    }

    private fun resetScrollToTop() {
        _uiState.update { uiState ->
            uiState.copy(scrollToTop = false)
        }
    }

    private fun toggleExpandState(animeSn: Long) {
        // Works on a clone, so the previous state's array is left unchanged. get returns false for
        // a key never set, so the first toggle expands the item. Keys are animeSn converted to
        // Int.
        _uiState.update { uiState ->
            val expandStates = uiState.expandStates.clone().apply {
                val currentStatus = get(animeSn.toInt())
                put(animeSn.toInt(), !currentStatus)
            }

            uiState.copy(expandStates = expandStates)
        }
    }

    /**
     * Nothing is fetched until collection, and each collection fetches again with the page held in
     * state at that moment. Success is re-wrapped with the mapped HistoryScreenUiModel, and Error
     * keeps the original error.
     */
    private fun fetchData(refresh: Boolean = false): Flow<RequestState<HistoryScreenUiModel>> {
        return flow {
            if (refresh) emit(RequestState.Loading)

            val page = uiState.value.page

            emit(
                when (val result = fetchHistoryDataUseCase(page)) {
                    is RequestState.Loading -> {
                        RequestState.Loading
                    }

                    is RequestState.Success -> {
                        RequestState.Success(result.value.toUiModel())
                    }

                    is RequestState.Error -> {
                        RequestState.Error(result.error)
                    }
                },
            )
        }
    }

    private fun getDefaultScreenUiState(): HistoryUiState {
        return HistoryUiState(
            screen = HistoryScreen.Idle,
            model = fetchData(),
            page = InitPage,
            expandStates = SparseBooleanArray(),
            scrollToTop = false,
        )
    }
}
