/*
 * Backs the "my anime" list screen by holding one MyAnimeUiState in a MutableStateFlow and
 * exposing it read-only as uiState. Screen actions arrive through uiEventHandler, and sticky
 * favorite-change events arrive through EventBus. Most actions replace the state's model with a
 * new cold flow from fetchData; that flow reads the page and sort from uiState only when the
 * screen collects it. The instance registers with EventBus when created and unregisters in
 * onCleared, so both calls must stay paired.
 */
package tw.com.lanvotix.android.animad.viewModel.screen

import android.content.Context
import android.content.Intent

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tw.com.lanvotix.android.animad.PortraitVideoActivity
import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.VideoActivity
import tw.com.lanvotix.android.animad.domain.usecase.screen.myanime.FetchMyAnimeDataUseCase
import tw.com.lanvotix.android.animad.domain.usecase.screen.myanime.MarkMyAnimeDataExpiredUseCase
import tw.com.lanvotix.android.animad.domain.usecase.screen.myanime.UpdateMyAnimeSubscribeUseCase
import tw.com.lanvotix.android.animad.domain.usecase.sort.myanime.GetMyAnimeSortModeUseCase
import tw.com.lanvotix.android.animad.domain.usecase.sort.myanime.SaveMyAnimeSortModeUseCase
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.event.uievent.screen.MyAnimeUiEvent
import tw.com.lanvotix.android.animad.mapping.function.screen.toUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeMeta
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.screen.MyAnimeScreenUiModel
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.animad.state.ui.list.ScrollToTopState
import tw.com.lanvotix.android.animad.state.ui.screen.MyAnimeScreen
import tw.com.lanvotix.android.animad.state.ui.screen.MyAnimeSortMode
import tw.com.lanvotix.android.animad.state.ui.screen.MyAnimeUiState
import tw.com.lanvotix.android.animad.util.Event
import tw.com.lanvotix.android.animad.viewModel.MyAnimeViewModel

class MyAnimeViewModelImpl(
    internal val fetchMyAnimeDataUseCase: FetchMyAnimeDataUseCase,
    private val getMyAnimeSortModeUseCase: GetMyAnimeSortModeUseCase,
    private val saveMyAnimeSortUseCase: SaveMyAnimeSortModeUseCase,
    private val updateMyAnimeSubscribeUseCase: UpdateMyAnimeSubscribeUseCase,
    private val markMyAnimeDataExpiredUseCase: MarkMyAnimeDataExpiredUseCase,
) : MyAnimeViewModel() {

    private val _uiState: MutableStateFlow<MyAnimeUiState> =
        MutableStateFlow(getDefaultScreenUiState())
    override val uiState: StateFlow<MyAnimeUiState> = _uiState.asStateFlow()

    override val uiEventHandler: UiEventHandler = object : UiEventHandler {
        override fun onEvent(event: UiEvent) {
            when (event) {
                is MyAnimeUiEvent.LaunchPlaybackScreen ->
                    launchPlaybackScreen(
                        context = event.context,
                        videoSn = event.videoSn,
                        animeSn = event.animeSn
                    )

                is MyAnimeUiEvent.LoadMoreData -> loadMoreData()
                is MyAnimeUiEvent.UpdateSortMode -> {
                    // Choosing the sort already in effect does nothing, which avoids saving the
                    // same mode again, marking the data expired and reloading from page 1.
                    if (event.sortMode != uiState.value.sort) {
                        updateSortMode(event.sortMode)
                    }
                }

                is MyAnimeUiEvent.OnSubscribeToggled ->
                    updateAnimeSubscribe(
                        item = event.item,
                        toggleState = true,
                        updateBackend = true
                    )

                is MyAnimeUiEvent.RefreshScreen -> refreshData()
                is MyAnimeUiEvent.ScrollToTop -> {
                    // Start sets the scrollToTop flag; End clears it, so the screen has to send
                    // End after it has scrolled or the flag stays true.
                    when (event.state) {
                        is ScrollToTopState.Start -> scrollToTop()
                        is ScrollToTopState.End -> resetScrollToTop()
                    }
                }
            }
        }
    }

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Nothing runs until the returned flow is collected, so the page and sort come from uiState at
     * collection time, not when this is called. An Error from the use case is passed on with its
     * error unchanged, and a Success has its value mapped with toUiModel.
     */
    private fun fetchData(refresh: Boolean = false): Flow<RequestState<MyAnimeScreenUiModel>> = flow {
        if (refresh) {
            // 重新載入時先發出 Loading
            emit(RequestState.Loading)
        }
        val state = uiState.value
        val result: RequestState<MyAnimeScreenUiModel> =
            when (val response = fetchMyAnimeDataUseCase(
                page = state.page,
                sortMode = state.sort,
            )) {
                is RequestState.Loading -> RequestState.Loading
                is RequestState.Success -> RequestState.Success(response.value.toUiModel())
                is RequestState.Error -> RequestState.Error(response.error)
            }
        emit(result)
    }

    /**
     * Starts on page 1 with the sort mode read from the use case, and the first model flow is
     * built here too. That flow is cold, so it reads uiState only when collected, after
     * construction has finished.
     */
    private fun getDefaultScreenUiState(): MyAnimeUiState {
        return MyAnimeUiState(
            screen = MyAnimeScreen.Idle,
            model = fetchData(),
            page = 1,
            sort = getMyAnimeSortModeUseCase(),
            scrollToTop = false
        )
    }

    /**
     * The copy holds the new page, and the model flow reads the page only when collected. So
     * starting from page 1, this call gives state page 2, and the flow fetches page 2 when
     * collected.
     */
    private fun loadMoreData(): Unit = _uiState.update { state ->
        state.copy(
            model = fetchData(refresh = false),
            page = state.page + 1
        )
    }

    private fun refreshData(): Unit = markMyAnimeDataExpiredUseCase().run {
        // 將資料標記為過期後，從第一頁重新載入
        _uiState.update { state ->
            state.copy(
                model = fetchData(refresh = true),
                page = 1
            )
        }
    }

    /**
     * The mode is saved first and then written into the state, so the refreshData call below,
     * which resets the page to 1, fetches under the new sort.
     */
    private fun updateSortMode(sortMode: MyAnimeSortMode) = saveMyAnimeSortUseCase(sortMode).run {
        _uiState.update { state -> state.copy(sort = sortMode) }
        refreshData()
    }

    private fun launchPlaybackScreen(
        context: Context,
        videoSn: Long,
        animeSn: Long,
    ) {
        // PortraitVideoActivity is chosen when Static.isPortraitVideo returns true for this video;
        // every other video opens VideoActivity. Both receive the same two extras.
        val intent = Intent(
            context,
            when {
                Static.isPortraitVideo(context, videoSn) ->
                    PortraitVideoActivity::class.java

                else -> VideoActivity::class.java
            }
        ).apply {
            putExtra("sn", videoSn)
            putExtra("anime_sn", animeSn)
        }
        context.startActivity(intent)
    }

    /**
     * With toggleState the current subscribed value is inverted, so true becomes false. Without it
     * the item's value is used as given. The update runs in viewModelScope, and only after it
     * finishes is a new model flow set, so the list is fetched again with the current page and
     * sort.
     */
    private fun updateAnimeSubscribe(
        item: ScoredAnimeUiModel,
        toggleState: Boolean = true,
        updateBackend: Boolean = false
    ) {
        viewModelScope.launch {
            updateMyAnimeSubscribeUseCase(
                acgSn = item.meta.acgSn,
                animeSn = item.meta.animeSn,
                subscribe = when {
                    toggleState -> item.meta.subscribed.not()
                    else -> item.meta.subscribed
                },
                updateBackend = updateBackend
            )
            _uiState.update { state -> state.copy(model = fetchData(refresh = false)) }
        }
    }

    private fun scrollToTop() {
        // Unlike resetScrollToTop, which updates the state directly, this update is launched in
        // viewModelScope.
        viewModelScope.launch { _uiState.update { state -> state.copy(scrollToTop = true) } }
    }

    private fun resetScrollToTop(): Unit =
        _uiState.update { state -> state.copy(scrollToTop = false) }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Because the subscription is sticky, the most recent sticky Event is delivered as soon as
     * init registers this instance. Because of ThreadMode.MAIN, it is handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: Event) {
        when (event.action) {
            "animad.event.FAVORITE_CHANGE" -> {
                // Each anime sn in the array gets the subscribed value from "favorite", with
                // toggleState and updateBackend both false, so the local value is set without a
                // backend call. When the array is absent, the event changes nothing.
                event.extras.getLongArray("anime_sn")?.forEach { animeSn ->
                    updateAnimeSubscribe(
                        item = ScoredAnimeUiModel(
                            meta = ScoredAnimeMeta(
                                animeSn = animeSn,
                                subscribed = event.extras.getBoolean("favorite")
                            )
                        ),
                        toggleState = false,
                        updateBackend = false
                    )
                }
            }
        }
    }

}
