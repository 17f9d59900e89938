/*
 * Drives the recent-hot anime list screen. It holds a RecentHotUiState whose model is a cold Flow
 * that fetches and maps the list, and it reacts both to UI events and to favorite-change
 * broadcasts on EventBus. UI events either start a playback activity or change a subscription.
 * Every subscription change or refresh swaps in a fresh fetch flow instead of editing the list in
 * place. The instance registers on EventBus when constructed and unregisters in onCleared.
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
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchRecentHotAnimeUseCase
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.UpdateHomeAnimeSubscribeUseCase
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.event.uievent.anime.RecentHotUiEvent
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeMeta
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel
import tw.com.lanvotix.android.animad.state.ui.anime.RecentHotUiState
import tw.com.lanvotix.android.animad.util.Event

class HotAnimeViewModelImpl(
    private val fetchRecentHotAnimeUseCase: FetchRecentHotAnimeUseCase,
    private val updateHomeAnimeSubscribeUseCase: UpdateHomeAnimeSubscribeUseCase,
) : RecentHotAnimeViewModel() {

    /**
     * Starts with a model flow that has fetched nothing yet; the fetch runs only once something
     * collects it.
     */
    private val _uiState = MutableStateFlow(getDefaultUiState())

    override val uiState: StateFlow<RecentHotUiState>
        get() = _uiState.asStateFlow()

    /**
     * Built on first access. Events other than the three RecentHotUiEvent cases are ignored.
     */
    override val uiEventHandler: UiEventHandler by lazy {
        object : UiEventHandler {
            override fun onEvent(event: UiEvent) {
                when (event) {
                    is RecentHotUiEvent.LaunchPlaybackScreen -> {
                        launchPlaybackScreen(
                            event.context,
                            event.videoSn,
                            event.animeSn,
                        )
                    }

                    is RecentHotUiEvent.OnSubscribeToggled -> {
                        // A UI toggle inverts the item's current flag and asks for a backend
                        // update as well.
                        updateAnimeSubscribe(event.item, updateBackend = true)
                    }

                    is RecentHotUiEvent.RefreshScreen -> {
                        // Replaces the flow instead of loading data here, so the fetch happens
                        // when the new flow is collected.
                        _uiState.update { currentState ->
                            currentState.copy(model = fetchData())
                        }
                    }
                }
            }
        }
    }

    init {
        EventBus.getDefault().register(this@HotAnimeViewModelImpl)
    }

    /**
     * Emits exactly one list: the use case result mapped element by element to UI models. Each
     * collection repeats the fetch.
     */
    private fun fetchData(): Flow<List<AnimeUiModel>> = flow {
        fetchRecentHotAnimeUseCase()
            .map { animeDataModel ->
                animeDataModel.toUiModel()
            }
            .apply { emit(this) }
    }

    private fun getDefaultUiState(): RecentHotUiState = RecentHotUiState(fetchData())

    private fun launchPlaybackScreen(context: Context, videoSn: Long, animeSn: Long) {
        // Chooses the portrait player when Static.isPortraitVideo returns true for this video,
        // otherwise the regular player. Both get the video serial as "sn" and the anime serial as
        // "anime_sn".
        val activity = if (Static.isPortraitVideo(context, videoSn))
            PortraitVideoActivity::class.java else VideoActivity::class.java

        context.startActivity(
            Intent(context, activity).apply {
                putExtra("sn", videoSn)
                putExtra("anime_sn", animeSn)
            }
        )
    }

    /**
     * With toggleState true the item's flag is inverted, so subscribed false is sent as true. With
     * false the item's own flag is sent unchanged.
     */
    private fun updateAnimeSubscribe(
        item: AnimeUiModel,
        toggleState: Boolean = true,
        updateBackend: Boolean = false,
    ) {
        // Runs in viewModelScope, so the work is cancelled with the ViewModel. Each call starts
        // its own coroutine.
        viewModelScope.launch {
            val acgSn: Long = item.meta.acgSn
            val animeSn: Long = item.meta.animeSn
            val subscribed: Boolean = if (toggleState) (!item.meta.subscribed)
            else (item.meta.subscribed)

            updateHomeAnimeSubscribeUseCase(
                acgSn = acgSn,
                animeSn = animeSn,
                subscribe = subscribed,
                updateBackend = updateBackend,
            )

            // The model flow is replaced only after the use case call returns, so the next fetch
            // starts after the update.
            _uiState.update { currentState ->
                currentState.copy(model = fetchData())
            }
        }
    }

    /**
     * Pairs with the registration in init; without it the bus would keep delivering events to a
     * cleared instance.
     */
    override fun onCleared() {
        EventBus.getDefault().unregister(this@HotAnimeViewModelImpl)
    }

    /**
     * Because delivery is sticky, the latest posted Event is also handed over at registration.
     * MAIN runs this handler on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: Event) {
        if ("animad.event.FAVORITE_CHANGE" == event.action) {
            // Events whose extras lack an "anime_sn" long array are skipped.
            event.extras.getLongArray("anime_sn")?.let { array ->
                val favorite: Boolean = event.extras.getBoolean("favorite")
                // Each serial gets a stub model carrying only its serial and the broadcast flag,
                // sent without toggling or a backend update. Three serials mean three coroutines
                // and three flow replacements.
                for (element in array) {
                    updateAnimeSubscribe(
                        item = AnimeUiModel(
                            meta = AnimeMeta(
                                animeSn = element,
                                subscribed = favorite,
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
