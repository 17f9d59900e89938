/*
 * View model for the all-anime list screen. UI events arrive through uiEventHandler and are sent
 * to private methods that replace fields of _uiState. The model field holds a cold Flow from
 * fetchData, and that flow reads filter, page and sort from uiState only when it is collected, so
 * each action installs a fresh flow after or alongside its state change. The instance registers
 * with EventBus in init and unregisters in onCleared, and in between favorite-change broadcasts
 * update subscription flags without toggling them.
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
import tw.com.lanvotix.android.animad.domain.usecase.screen.allanime.FetchAllAnimeDataUseCase
import tw.com.lanvotix.android.animad.domain.usecase.screen.allanime.MarkAllAnimeDataExpiredUseCase
import tw.com.lanvotix.android.animad.domain.usecase.screen.allanime.UpdateAnimeListAnimeSubscribeUseCase
import tw.com.lanvotix.android.animad.domain.usecase.sort.allanime.GetAnimeListSortModeUseCase
import tw.com.lanvotix.android.animad.domain.usecase.sort.allanime.SaveAnimeListSortModeUseCase
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.event.uievent.screen.AllAnimeUiEvent
import tw.com.lanvotix.android.animad.mapping.function.screen.toUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeFilter
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeMeta
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.screen.AllAnimeScreenUiModel
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.animad.state.ui.list.ScrollToTopState
import tw.com.lanvotix.android.animad.state.ui.screen.AllAnimeScreen
import tw.com.lanvotix.android.animad.state.ui.screen.AllAnimeSortMode
import tw.com.lanvotix.android.animad.state.ui.screen.AllAnimeUiState
import tw.com.lanvotix.android.animad.util.Event
import tw.com.lanvotix.android.animad.viewModel.AllAnimeViewModel

class AllAnimeViewModelImpl(
    private val fetchAllAnimeDataUseCase: FetchAllAnimeDataUseCase,
    private val getAnimeListSortModeUseCase: GetAnimeListSortModeUseCase,
    private val saveAnimeListSortUseCase: SaveAnimeListSortModeUseCase,
    private val updateAnimeListAnimeSubscribeUseCase: UpdateAnimeListAnimeSubscribeUseCase,
    private val markAllAnimeDataExpiredUseCase: MarkAllAnimeDataExpiredUseCase,
) : AllAnimeViewModel() {
    private fun getDefaultScreenUiState() = AllAnimeUiState(
        screen = AllAnimeScreen.Idle,
        model = fetchData(),
        animeFilter = AnimeFilter(),
        page = InitPage,
        sort = getAnimeListSortModeUseCase(),
        scrollToTop = false,
    )

    /**
     * fetchData's builder refers to uiState only when collected, so building the flow here, before
     * uiState is assigned, works as long as collection starts later.
     */
    private val _uiState = MutableStateFlow(getDefaultScreenUiState())

    override val uiState: StateFlow<AllAnimeUiState> = _uiState.asStateFlow()

    override val uiEventHandler = object : UiEventHandler {
        override fun onEvent(event: UiEvent) {
            when (event) {
                is AllAnimeUiEvent.LaunchPlaybackScreen -> {
                    launchPlaybackScreen(event.context, event.videoSn, event.animeSn)
                }

                is AllAnimeUiEvent.LoadMoreData -> {
                    loadMoreData()
                }

                is AllAnimeUiEvent.UpdateSortMode -> {
                    // An unchanged sort is ignored, so choosing the current mode neither saves it
                    // nor refreshes the list.
                    if (event.sortMode != uiState.value.sort) {
                        updateSortMode(event.sortMode)
                    }
                }

                is AllAnimeUiEvent.OnSubscribeToggled -> {
                    // A user toggle flips the current flag and passes updateBackend as true,
                    // unlike the EventBus path in onEvent.
                    updateAnimeSubscribe(event.item, true, true)
                }

                is AllAnimeUiEvent.RefreshScreen -> {
                    refreshData()
                }

                is AllAnimeUiEvent.ScrollToTop -> {
                    // Start raises the scrollToTop flag and End lowers it, so the flag stays true
                    // until the screen reports the scroll finished.
                    when (event.state) {
                        is ScrollToTopState.Start -> scrollToTop()
                        is ScrollToTopState.End -> resetScrollToTop()
                    }
                }

                else -> {}
            }
        }
    }

    init {
        // The subscriber is sticky, so the last posted Event is delivered right after this
        // registration as well as later ones; onCleared must undo it.
        EventBus.getDefault().register(this)
    }

    /**
     * 讀取[動畫列表]的資料
     *
     * @param [refresh]: 是否由手動更新發動請求
     */
    @Suppress("SameParameterValue")
    private fun fetchData(refresh: Boolean = false): Flow<RequestState<AllAnimeScreenUiModel>> {
        return flow {
            // Only a manual refresh emits Loading up front; otherwise the first emission is the
            // use case's own result.
            if (refresh) {
                emit(RequestState.Loading)
            }

            val state = uiState.value

            // Filter, page and sort come from the state current at collection, not at creation.
            // For example, after loadMoreData moves page from 3 to 4, the request uses 4.
            when (val result = fetchAllAnimeDataUseCase(state.animeFilter, state.page, state.sort)) {
                is RequestState.Loading -> emit(RequestState.Loading)
                is RequestState.Success -> {
                    emit(
                        RequestState.Success(result.value.toUiModel()),
                    )
                }

                is RequestState.Error -> {
                    emit(RequestState.Error(result.error))
                }
            }
        }
    }

    /**
     * 使用[context]與[videoSn]，啟動播放動畫影片的畫面
     *
     * @param [animeSn]: 動畫顯示代號
     * @param [context]: android context物件
     * @param [videoSn]: 動畫影片代號
     */
    private fun launchPlaybackScreen(context: Context, videoSn: Long, animeSn: Long) {
        // The activity class depends on Static.isPortraitVideo for this video, and both activities
        // receive the same extras.
        val clz = if (Static.isPortraitVideo(context, videoSn)) {
            PortraitVideoActivity::class.java
        } else {
            VideoActivity::class.java
        }

        // The extra keys "sn" and "anime_sn" carry videoSn and animeSn to the started activity.
        Intent(context, clz).apply {
            putExtra("sn", videoSn)
            putExtra("anime_sn", animeSn)
        }.also(context::startActivity)
    }

    /**
     * 載入更多[動畫列表]資料
     *
     * - 即，呼叫[fetchData]時，增量[AllAnimeUiState.page]以更改取得API的查詢頁碼
     */
    private fun loadMoreData() {
        // The new flow and the incremented page are set in one atomic copy, so the collected flow
        // sees the new page number.
        _uiState.update { value ->
            value.copy(
                model = fetchData(),
                page = value.page + 1,
            )
        }
    }

    /**
     * 更新[動畫列表]資料
     *
     * - 即，呼叫[fetchData]時，重置[AllAnimeUiState.page]與更新[AllAnimeUiState.screenData]
     */
    private fun refreshData() {
        // Marking runs before the new flow is installed, so it comes before that flow's request.
        markAllAnimeDataExpiredUseCase()

        // Passing true makes the list show Loading first, and page returns to InitPage so the
        // refreshed list starts over.
        _uiState.update { value ->
            value.copy(
                model = fetchData(true),
                page = InitPage,
            )
        }
    }

    /**
     * 重置[AllAnimeUiState.scrollToTop]為`false`
     */
    private fun resetScrollToTop() {
        _uiState.update { value ->
            value.copy(
                scrollToTop = false,
            )
        }
    }

    /**
     * 設置[AllAnimeUiState.scrollToTop]為`true`
     */
    private fun scrollToTop() {
        viewModelScope.launch {
            _uiState.update { value ->
                value.copy(scrollToTop = true)
            }
        }
    }

    /**
     * 使用[item]，切換(`toggleState=true`)其收藏狀態，或沿用其目前的收藏狀態(`toggleState=false`)
     */
    private fun updateAnimeSubscribe(item: ScoredAnimeUiModel, toggleState: Boolean = true, updateBackend: Boolean = false) {
        viewModelScope.launch {
            val acgSn = item.meta.acgSn
            val animeSn = item.meta.animeSn

            // With toggleState true, subscribed=true becomes false. With false, the existing value
            // is kept as given.
            val favorite = when (toggleState) {
                true -> item.meta.subscribed.not()
                false -> item.meta.subscribed
            }

            // Once the use case returns, the model gets a new flow, so the list reloads with the
            // same page, sort and filter.
            updateAnimeListAnimeSubscribeUseCase(acgSn, animeSn, favorite, updateBackend)
            _uiState.update { value ->
                value.copy(model = fetchData())
            }
        }
    }

    /**
     * 更新(儲存)[動畫列表]的排序模式
     */
    private fun updateSortMode(sortMode: AllAnimeSortMode) {
        // The order matters. The mode is saved, then written into state, then refreshData resets
        // the page, and the refreshed flow reads the new sort.
        saveAnimeListSortUseCase(sortMode)
        _uiState.update { value ->
            value.copy(sort = sortMode)
        }
        refreshData()
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(e: Event) {
        // Only the favorite-change action is handled. Any other action is ignored.
        when (e.action) {
            "animad.event.FAVORITE_CHANGE" -> {
                // A missing long array means nothing happens. The single favorite boolean applies
                // to every listed anime.
                e.extras.getLongArray("anime_sn")?.let { animeSns ->
                    val isFavorite = e.extras.getBoolean("favorite")

                    for (animeSn in animeSns) {
                        // Only animeSn and subscribed are set. Other meta fields keep
                        // ScoredAnimeMeta's defaults.
                        val meta = ScoredAnimeMeta(animeSn = animeSn, subscribed = isFavorite)
                        val selectAnime = ScoredAnimeUiModel(meta = meta)
                        // With toggleState false the broadcast value is used as is, and
                        // updateBackend is left at false. Each anime launches its own coroutine
                        // and its own model rebuild.
                        updateAnimeSubscribe(selectAnime, false)
                    }
                }
            }
        }
    }
}
