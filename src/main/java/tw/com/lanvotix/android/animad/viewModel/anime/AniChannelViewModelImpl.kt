/*
 * Exposes the channel list as a flow inside the UI state and reacts to two events. Refresh
 * replaces that flow with a new cold one. Opening a channel starts AniChannelActivity with the
 * channel name. The fetch runs only when the UI collects the flow, calling the use case and
 * mapping each returned item to a UI model.
 */
package tw.com.lanvotix.android.animad.viewModel.anime

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import tw.com.lanvotix.android.animad.AniChannelActivity
import tw.com.lanvotix.android.animad.domain.usecase.screen.home.FetchAniChannelUseCase
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.event.uievent.anime.AniChannelUiEvent
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.model.ui.other.AniChannel
import tw.com.lanvotix.android.animad.state.ui.anime.AniChannelUiState

internal class AniChannelViewModelImpl(
    private val fetchAniChannelUseCase: FetchAniChannelUseCase,
) : AniChannelViewModel() {

    companion object {
        /**
         * These are the extra keys put on the launch intent. KEY_USE_SRS is always set to true,
         * and KEY_TITLE carries the channel name.
         */
        private const val KEY_USE_SRS = "fetchOnCreate"
        private const val KEY_TITLE = "title"
    }

    //----------------------------------------
    // Property
    //----------------------------------------
    override val uiEventHandler: UiEventHandler by lazy {
        object : UiEventHandler {
            override fun onEvent(event: UiEvent) {
                when (event) {
                    is AniChannelUiEvent.LaunchAniChannelDetailScreen -> {
                        launchAniChannelDetailScreen(
                            context = event.context,
                            channel = event.channel,
                        )
                    }
                    is AniChannelUiEvent.RefreshScreen -> {
                        _uiState.update { it.copy(model = fetchData()) }
                    }
                }
            }
        }
    }
    /**
     * The getter reads _uiState at access time, so the backing field declared further down is
     * already initialised by the time callers read it.
     */
    override val uiState: StateFlow<AniChannelUiState>
        get() = _uiState.asStateFlow()

    private val _uiState = MutableStateFlow(getDefaultUiState())

    //----------------------------------------
    // Method
    //----------------------------------------
    private fun fetchData(): Flow<List<AniChannel>> = flow {
        // Exceptions thrown by the use case are not caught here, so they surface in whoever
        // collects the flow.
        emit(
            fetchAniChannelUseCase()
            .map { channel -> channel.toUiModel() }
        )
    }

    private fun getDefaultUiState(): AniChannelUiState = AniChannelUiState(
        model = fetchData(),
    )

    private fun launchAniChannelDetailScreen(
        context: Context,
        channel: String,
    ) {
        // The intent is started from the context carried by the event, not from anything the view
        // model holds.
        Intent(context, AniChannelActivity::class.java).apply {
            putExtra(KEY_USE_SRS, true)
            putExtra(KEY_TITLE, channel)
        }.also { intent -> context.startActivity(intent) }
    }
}
