/*
 * Drives the bangumi anime screen by holding one BangumiUiState in a MutableStateFlow, whose model
 * field is a cold Flow that calls the fetch use case each time it is collected. UI events arrive
 * through uiEventHandler. They either update the state, save the sort mode, start a playback
 * activity or change a subscription. After a sort change, refresh or subscription change, a new
 * fetch flow is put into the state so collectors reload. The instance registers with the default
 * EventBus in init and unregisters in onCleared, so favorite-change events reach the same
 * subscription path.
 */
package tw.com.lanvotix.android.animad.viewModel.anime

import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tw.com.lanvotix.android.animad.PortraitVideoActivity
import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.VideoActivity
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchBangumiAnimeUseCase
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.UpdateHomeAnimeSubscribeUseCase
import tw.com.lanvotix.android.animad.domain.usecase.sort.home.GetBangumiSortModeUseCase
import tw.com.lanvotix.android.animad.domain.usecase.sort.home.SaveBangumiSortModeUseCase
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.event.uievent.anime.BangumiUiEvent
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiAnimeMeta
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiAnimeUiModel
import tw.com.lanvotix.android.animad.state.ui.anime.BangumiUiState
import tw.com.lanvotix.android.animad.util.Event

class BangumiAnimeViewModelImpl(
    private val fetchBangumiUseCase: FetchBangumiAnimeUseCase,
    private val getBangumiSortModeUseCase: GetBangumiSortModeUseCase,
    private val saveBangumiSortUseCase: SaveBangumiSortModeUseCase,
    private val updateHomeAnimeSubscribeUseCase: UpdateHomeAnimeSubscribeUseCase
) : BangumiAnimeViewModel() {

    /**
     * Declared before the init block because Kotlin runs initializers in textual order, and a
     * sticky event delivered during register() can already reach updateAnimeSubscribe, which
     * updates this state.
     */
    private val _uiState = MutableStateFlow(getDefaultUiState())

    init {
        EventBus.getDefault().register(this)
    }

    override val uiState: StateFlow<BangumiUiState>
        get() = _uiState.asStateFlow()

    /**
     * The flow is cold: the sort is read from uiState when the flow is collected, not when it is
     * created. Putting a fresh fetchData() into model is what makes collectors fetch again.
     */
    private fun fetchData(): Flow<List<BangumiAnimeUiModel>> {
        return flow {
            emit(
                fetchBangumiUseCase(uiState.value.sort).map {
                    it.toUiModel()
                }
            )
        }
    }

    private fun getDefaultUiState(): BangumiUiState {
        return BangumiUiState(
            model = fetchData(),
            sort = getBangumiSortModeUseCase(),
            expanded = false
        )
    }

    /**
     * Lazy, so the anonymous handler is built only on first access.
     */
    override val uiEventHandler: UiEventHandler by lazy {
        object : UiEventHandler {
            override fun onEvent(event: UiEvent) {
                when (event) {
                    is BangumiUiEvent.LaunchPlaybackScreen -> {
                        launchPlaybackScreen(event.context, event.videoSn)
                    }

                    is BangumiUiEvent.UpdateBangumiSortMode -> {
                        // The new model flow reads the sort only when collected, which is after
                        // this update, so it fetches with event.sortMode; the mode is then saved.
                        _uiState.update { oldState ->
                            oldState.copy(
                                model = fetchData(),
                                sort = event.sortMode
                            )
                        }
                        saveBangumiSortUseCase(event.sortMode)
                    }

                    is BangumiUiEvent.OnSubscribeToggled -> {
                        // toggleState keeps its default of true, so the inverse of the item's
                        // current subscribed flag is sent, with updateBackend set.
                        updateAnimeSubscribe(event.item, updateBackend = true)
                    }

                    is BangumiUiEvent.UpdateExpandState -> {
                        _uiState.update { oldState ->
                            oldState.copy(expanded = event.expanded)
                        }
                    }

                    is BangumiUiEvent.UpdateSelectedTab -> {
                        _uiState.update { oldState ->
                            oldState.copy(selectedTab = event.tabIndex)
                        }
                    }

                    is BangumiUiEvent.RefreshScreen -> {
                        _uiState.update { oldState ->
                            oldState.copy(model = fetchData())
                        }
                    }
                }
            }
        }
    }

    private fun launchPlaybackScreen(context: Context, videoSn: Long) {
        // Picks the activity by orientation; the video serial goes in the "sn" extra.
        val activityCls = if (Static.isPortraitVideo(context, videoSn)) {
            PortraitVideoActivity::class.java
        } else {
            VideoActivity::class.java
        }
        val intent = Intent(context, activityCls).apply {
            putExtra("sn", videoSn)
        }
        context.startActivity(intent)
    }

    /**
     * Runs in viewModelScope, so the work is cancelled if the ViewModel is cleared, and model is
     * replaced only after the use case returns. For example, with subscribed = true, toggleState =
     * true sends false, while toggleState = false sends true unchanged.
     */
    private fun updateAnimeSubscribe(
        item: BangumiAnimeUiModel,
        toggleState: Boolean = true,
        updateBackend: Boolean = false
    ) {
        viewModelScope.launch {
            updateHomeAnimeSubscribeUseCase(
                item.meta.acgSn,
                item.meta.animeSn,
                if (toggleState) {
                    !item.meta.subscribed
                } else {
                    item.meta.subscribed
                },
                updateBackend
            )
            _uiState.update { oldState ->
                oldState.copy(model = fetchData())
            }
        }
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky, so the last posted Event is delivered at registration as well as later ones, on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: Event) {
        if (event.action == "animad.event.FAVORITE_CHANGE") {
            // If the "anime_sn" array is absent, nothing happens. Each serial gets a minimal model
            // holding only animeSn and the "favorite" value, which is applied as given
            // (toggleState false) with updateBackend false. Each element launches its own
            // coroutine and refetch.
            event.extras.getLongArray("anime_sn")?.let { animeSnArray ->
                val isSubscribed = event.extras.getBoolean("favorite")
                animeSnArray.forEach { animeSn ->
                    updateAnimeSubscribe(
                        BangumiAnimeUiModel(
                            meta = BangumiAnimeMeta(
                                animeSn = animeSn,
                                subscribed = isSubscribed
                            )
                        ),
                        toggleState = false
                    )
                }
            }
        }
    }
}
