/*
 * Holds the new-arrival screen's state as a StateFlow whose model is a cold Flow, which runs the
 * fetch use case only when collected. A refresh or a subscription change replaces that model with
 * a fresh Flow instead of storing loaded data. UI events come in through the lazily built handler:
 * refresh, open playback, or toggle a subscription. The ViewModel registers with the default
 * EventBus in init and unregisters in onCleared. It receives sticky favourite-change events on the
 * main thread and applies them without flipping the flag and without updating the backend.
 */
package tw.com.lanvotix.android.animad.viewModel.anime

import android.content.Context
import android.content.Intent

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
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
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchNewArrivalAnimeUseCase
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.UpdateHomeAnimeSubscribeUseCase
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.event.uievent.anime.NewArrivalUiEvent
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeMeta
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel
import tw.com.lanvotix.android.animad.state.ui.anime.NewArrivalUiState
import tw.com.lanvotix.android.animad.util.Event

class NewArrivalAnimeViewModelImpl(
    private val fetchNewArrivalAnimeUseCase: FetchNewArrivalAnimeUseCase,
    private val updateHomeAnimeSubscribeUseCase: UpdateHomeAnimeSubscribeUseCase
) : NewArrivalAnimeViewModel() {
    /**
     * The starting model is a Flow that has not run yet, so nothing is fetched until a collector
     * subscribes.
     */
    private val _uiState = MutableStateFlow(getDefaultUiState())
    override val uiState: StateFlow<NewArrivalUiState>
        get() = _uiState.asStateFlow()

    /**
     * Calling this does no work: each collection calls the use case again and emits one mapped
     * list.
     */
    private fun fetchData(): Flow<List<AnimeUiModel>> = flow {
        val data = fetchNewArrivalAnimeUseCase.invoke().map { it.toUiModel() }
        emit(data)
    }

    private fun getDefaultUiState() = NewArrivalUiState(model = fetchData())

    /**
     * The handler is built on first access. Event types not matched below fall into the empty else
     * branch and are ignored.
     */
    override val uiEventHandler: UiEventHandler by lazy {
        object : UiEventHandler {
            override fun onEvent(event: UiEvent) {
                when (event) {
                    is NewArrivalUiEvent.RefreshScreen -> _uiState.update { uiState ->
                        uiState.copy(model = fetchData())
                    }

                    is NewArrivalUiEvent.LaunchPlaybackScreen ->
                        launchPlaybackScreen(event.context, event.videoSn, event.animeSn)

                    is NewArrivalUiEvent.OnSubscribeToggled ->
                        updateAnimeSubscribe(event.item, updateBackend = true)

                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Opens PortraitVideoActivity when Static.isPortraitVideo is true for this videoSn, otherwise
     * VideoActivity. Both receive the serials as the extras "sn" and "anime_sn".
     */
    private fun launchPlaybackScreen(context: Context, videoSn: Long, animeSn: Long) {
        val newIntent = Intent(
            context,
            when (Static.isPortraitVideo(context, videoSn)) {
                true -> PortraitVideoActivity::class.java
                else -> VideoActivity::class.java
            }
        )
        newIntent.putExtra("sn", videoSn)
        newIntent.putExtra("anime_sn", animeSn)
        context.startActivity(newIntent)
    }

    /**
     * With toggleState true the stored flag is flipped, so an item with subscribed=true is sent as
     * false. With toggleState false the flag is sent as is. The EventBus path uses that because
     * its event already carries the new state. The UI toggle passes updateBackend=true, and the
     * default is false.
     */
    private fun updateAnimeSubscribe(
        item: AnimeUiModel,
        toggleState: Boolean = true,
        updateBackend: Boolean = false
    ) {
        viewModelScope.launch {
            val acgSn = item.meta.acgSn
            val animeSn = item.meta.animeSn
            val isSubscribe =
                if (toggleState) !item.meta.subscribed else item.meta.subscribed

            // The model is replaced only after the use case returns, so the refetched list sees
            // the update.
            updateHomeAnimeSubscribeUseCase.invoke(acgSn, animeSn, isSubscribe, updateBackend)
            _uiState.update { uiState ->
                uiState.copy(model = fetchData())
            }
        }
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    init {
        EventBus.getDefault().register(this)
    }

    // Keeps the subscription state in sync with favourite changes made elsewhere in the app
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event) {
        when (event.action) {
            "animad.event.FAVORITE_CHANGE" -> {
                // An event without an "anime_sn" long array is dropped.
                val animeSn4Update =
                    event.extras.getLongArray("anime_sn") ?: return
                val isSubscribe = event.extras.getBoolean("favorite")

                // Each serial launches its own coroutine and ends in its own refetch, so three
                // serials give three updates and three new model Flows. acgSn is not passed and
                // takes AnimeMeta's default.
                animeSn4Update.forEach { item ->
                    updateAnimeSubscribe(
                        AnimeUiModel(
                            meta = AnimeMeta(
                                animeSn = item,
                                subscribed = isSubscribe
                            )
                        ),
                        toggleState = false
                    )
                }
            }
        }
    }
}
