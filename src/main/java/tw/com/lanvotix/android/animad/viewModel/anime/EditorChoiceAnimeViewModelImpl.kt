/*
 * Holds a UI state whose model is a cold Flow: when it is collected, the fetch use case runs and
 * each result is mapped to a UI model. User actions come in through uiEventHandler. Favorite
 * changes from elsewhere in the app arrive over EventBus. Subscription changes from either path go
 * to updateAnimeSubscribe, which calls the update use case and then swaps in a fresh Flow so
 * collectors load the list again. The EventBus registration made in init is undone in onCleared.
 */
package tw.com.lanvotix.android.animad.viewModel.anime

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
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchEditorChoiceAnimeUseCase
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.UpdateHomeAnimeSubscribeUseCase
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.event.uievent.anime.EditorChoiceUiEvent
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeMeta
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.RecommendAnimeUiModel
import tw.com.lanvotix.android.animad.state.ui.anime.EditorChoiceUiState
import tw.com.lanvotix.android.animad.util.Event

/**
 * The implementation of [EditorChoiceAnimeViewModel]
 */
class EditorChoiceAnimeViewModelImpl(
    private val fetchEditorChoiceAnimeUseCase: FetchEditorChoiceAnimeUseCase,
    private val updateHomeAnimeSubscribeUseCase: UpdateHomeAnimeSubscribeUseCase
) : EditorChoiceAnimeViewModel() {

    /**
     * The state starts with a model Flow that has fetched nothing yet; the use case only runs once
     * something collects it.
     */
    private val _uiState: MutableStateFlow<EditorChoiceUiState> = MutableStateFlow(value = getDefaultUiState())
    override val uiState: StateFlow<EditorChoiceUiState>
        get()= _uiState.asStateFlow()

    /**
     * The handler is built on first access, after construction, and is bound to this instance so
     * it can reach private members.
     */
    override val uiEventHandler: UiEventHandler by lazy {createUiEventHandler(impl = this)}

    companion object {

        private fun createUiEventHandler(impl: EditorChoiceAnimeViewModelImpl) = object : UiEventHandler {
            override fun onEvent(event: UiEvent) {
                when(event) {
                    is EditorChoiceUiEvent.LaunchPlaybackScreen -> {
                        impl.launchPlaybackScreen(
                            context = event.context,
                            videoSn = event.videoSn,
                            animeSn = event.animeSn)
                    }
                    is EditorChoiceUiEvent.OnSubscribeToggled -> {
                        // Toggles the current subscribed flag and asks for the backend to be
                        // updated too.
                        impl.updateAnimeSubscribe(
                            item = event.item,
                            updateBackend = true
                        )
                    }
                    is EditorChoiceUiEvent.RefreshScreen -> {
                        // Refreshing swaps in a new Flow rather than emitting into the old one, so
                        // collectors must switch to it to trigger a new fetch.
                        impl._uiState.update {
                            it.copy(model = impl.fetchData())
                        }
                    }
                }
            }
        }

    }

    init {
        // Because the subscriber is sticky, the most recent sticky Event already posted is
        // delivered right away on registration.
        EventBus.getDefault().register(this)
    }

    /**
     * Get the default UI state of this screen
     */
    private fun getDefaultUiState(): EditorChoiceUiState =
        EditorChoiceUiState(model = fetchData())

    /**
     * Fetches data set of this screen
     */
    private fun fetchData(): Flow<List<RecommendAnimeUiModel>> {
        return flow {
            fetchEditorChoiceAnimeUseCase().map { it.toUiModel() }.also {
                emit(it)
            }
        }
    }

    override fun onCleared() {
        // Stops EventBus from holding and calling this instance after it is cleared.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Launch the playback screen ([VideoActivity] or [PortraitVideoActivity])
     */
    private fun launchPlaybackScreen(context: Context, videoSn: Long, animeSn: Long) {
        // Chooses the activity per video: the portrait player when Static reports the video as
        // portrait, otherwise the regular player.
        val intentClass =  if (Static.isPortraitVideo(context, videoSn)) {
            PortraitVideoActivity::class.java
        } else {
            VideoActivity::class.java
        }
        val intent = Intent(context, intentClass).apply {
            putExtra("sn", videoSn)
            putExtra("anime_sn", animeSn)
        }
        context.startActivity(intent)
    }

    /**
     * Updates the subscription state of the anime [item], then reloads the data set
     */
    private fun updateAnimeSubscribe(
        item: AnimeUiModel,
        toggleState: Boolean = true,
        updateBackend: Boolean = false
    ) {
        viewModelScope.launch {
            val acgSn = item.meta.acgSn
            val animeSn = item.meta.animeSn
            // With toggleState true, a subscribed item (true) becomes false. With toggleState
            // false, the passed flag is used as is, as in the EventBus path.
            val newSubscribed = when (toggleState) {
                true -> !item.meta.subscribed
                false -> item.meta.subscribed
            }

            updateHomeAnimeSubscribeUseCase(
                acgSn = acgSn,
                animeSn = animeSn,
                subscribe = newSubscribed,
                updateBackend = updateBackend
            )
            // This runs after the use case call in the same coroutine, so the reload is requested
            // only once the update call returns.
            _uiState.update {
                it.copy(model = fetchData())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: Event) {
        when (event.action) {
            "animad.event.FAVORITE_CHANGE" -> {
                // A missing array means there is nothing to update. The favorite flag defaults to
                // false if it is absent from the extras.
                val animeSnArray = event.extras.getLongArray("anime_sn")
                if (animeSnArray != null) {
                    val subscribed = event.extras.getBoolean("favorite")
                    // Each serial number gets a minimal item carrying only animeSn and the flag,
                    // plus its own coroutine. For example, an array of three serial numbers gives
                    // three update calls and three Flow swaps.
                    animeSnArray.forEach { animeSn ->
                        updateAnimeSubscribe(
                            item = AnimeUiModel(meta = AnimeMeta(animeSn = animeSn, subscribed = subscribed)),
                            toggleState = false,
                            updateBackend = false
                        )
                    }
                }
            }
        }
    }

}
