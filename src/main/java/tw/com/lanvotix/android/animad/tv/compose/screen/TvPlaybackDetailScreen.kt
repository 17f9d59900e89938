/*
 * Shows one anime's detail page: the view model loads the detail for the anime's serial numbers,
 * and the page renders a loading spinner, the detail content, or nothing on error. Buttons send
 * events through the handler published in LocalUiEventHandler, and the view model's screen state
 * picks which overlay ScreenObserver draws over the content, including the start of the playback
 * activity. Login changes and EventBus deliveries feed into the same handler. Back returns to the
 * host screen only while no overlay is active.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.Text
import org.greenrobot.eventbus.EventBus
import tw.com.lanvotix.android.animad.tv.compose.card.PosterAnimeCard
import tw.com.lanvotix.android.animad.tv.compose.component.button.TvActionButton
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.AnimeInfoDialog
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.MoreEpisodesDialog
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.ParentModeVerifyDialog
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ShowLoading
import tw.com.lanvotix.android.animad.tv.compose.di.loginViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.playbackDetailViewModel
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.event.LocalUiEventHandler
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.LoginUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.PlaybackDetailUiEvent
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvPlaybackDetailScreenUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.PlaybackActionState
import tw.com.lanvotix.android.animad.tv.state.uistate.PlaybackDetailScreen
import tw.com.lanvotix.android.animad.tv.ui.TVPlaybackActivity
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvPlaybackDetailViewModel

/**
 * The detail page of one anime, laid over the screen that opened it; back returns there.
 */
@Composable
fun TvPlaybackDetailScreen(
    anime: Anime,
    onBackToHostScreen: () -> Unit,
) {
    // This overload obtains both view models from the di helpers.
    TvPlaybackDetailScreen(anime, playbackDetailViewModel(), loginViewModel(), onBackToHostScreen)
}

@Composable
fun TvPlaybackDetailScreen(
    anime: Anime,
    viewModel: TvPlaybackDetailViewModel,
    loginViewModel: TvLoginViewModel,
    onBackToHostScreen: () -> Unit,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The detail arrives as a flow inside the UI state, so it starts as Loading until its first
    // value.
    val model by uiState.model.collectAsStateWithLifecycle(RequestState.Loading)
    val parentModeError by viewModel.parentModeError.collectAsStateWithLifecycle()
    val loginUiState by loginViewModel.uiState.collectAsStateWithLifecycle()
    val handler = viewModel.uiEventHandler

    // Keyed on anime, so a different anime passed in reloads the detail.
    LaunchedEffect(anime) {
        val (animeSn, videoSn) = anime.snPair()
        viewModel.loadDetail(animeSn, videoSn)
    }
    // Holds the login state seen at first composition so the effect below can tell a real change
    // from its first run.
    val initialLoginState = remember { mutableStateOf(loginUiState.loginState) }
    // The effect also runs on entry, but the comparison skips that run; only a later change sends
    // OnLoginStateChanged, e.g. logging in from the dialog.
    LaunchedEffect(loginUiState.loginState) {
        if (initialLoginState.value != loginUiState.loginState) {
            initialLoginState.value = loginUiState.loginState
            handler.onEvent(PlaybackDetailUiEvent.OnLoginStateChanged)
        }
    }
    // The listener is registered once, so it reads the handler through this state to reach the
    // latest one.
    val currentUiEventHandler = rememberUpdatedState<UiEventHandler>(handler)
    // Keyed on Unit: registration with the default EventBus happens once per composition, and the
    // disposal result is built from the same listener.
    DisposableEffect(Unit) {
        val listener = UiStateObserverListener(currentUiEventHandler)
        EventBus.getDefault().register(listener)
        UiStateObserverDisposable(listener)
    }
    // Enabled only while Idle; any other screen leaves back to the overlay it shows.
    BackHandler(uiState.screen == PlaybackDetailScreen.Idle) { onBackToHostScreen() }

    CompositionLocalProvider(LocalUiEventHandler provides handler) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.BlackRust)
        ) {
            // A Success whose value is null and an Error both leave only the background.
            when (val state = model) {
                is RequestState.Success -> state.value?.let { detail ->
                    PlaybackDetailContent(detail) { loginViewModel.uiEventHandler.onEvent(LoginUiEvent.ShowLogin) }
                    // Composed after the content inside the Box, so overlays draw on top of it.
                    ScreenObserver(uiState.screen, detail, parentModeError, loginUiState.loginState, handler)
                }
                is RequestState.Loading -> ShowLoading()
                is RequestState.Error -> Unit
            }
        }
    }
}

/**
 * Four kinds supply both serial numbers; the next three supply only the video one with 0 as anime
 * serial, e.g. a history entry for video 123 gives (0, 123); any other kind gives (0, 0).
 */
private fun Anime.snPair(): Pair<Long, Long> = when (this) {
    is Anime.BangumiAnime -> model.meta.animeSn to model.meta.videoSn
    is Anime.PosterAnime -> model.meta.animeSn to model.meta.videoSn
    is Anime.ScoredAnime -> model.meta.animeSn to model.meta.videoSn
    is Anime.SubscribedAnime -> model.meta.animeSn to model.meta.videoSn
    is Anime.ContinueWatchAnime -> 0L to model.meta.videoSn
    is Anime.HistoryAnime -> 0L to model.meta.videoSn
    is Anime.BangumiScheduleAnime -> 0L to model.meta.videoSn
    else -> 0L to 0L
}

@Composable
private fun PlaybackDetailContent(
    model: TvPlaybackDetailScreenUiModel,
    onLogin: () -> Unit,
) {
    val handler = LocalUiEventHandler.current
    Column(modifier = Modifier.fillMaxSize().padding(48.dp)) {
        Text(model.title, color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.Bold)
        // Blank fields are dropped before joining, so ("ep 1", "", "2020") reads "ep 1  2020" with
        // no stray gaps.
        Text(
            listOf(model.episode, model.contentRating, model.releaseDate, model.viewCount, model.score)
                .filter { it.isNotEmpty() }.joinToString("  "),
            modifier = Modifier.padding(top = 12.dp),
            color = Color.Ghost,
            fontSize = 16.sp,
        )
        if (model.tags.isNotEmpty()) {
            Text(model.tags.joinToString("  "), modifier = Modifier.padding(top = 8.dp), color = Color.Ghost, fontSize = 14.sp)
        }
        Text(
            model.summary,
            modifier = Modifier.padding(top = 16.dp).fillMaxWidth(0.6f),
            color = Color.White,
            fontSize = 16.sp,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
        )
        Row(
            modifier = Modifier.padding(top = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Used as a value with no else branch, so it must cover every action state; a new
            // state needs a branch here.
            val (label, event) = when (model.actionState) {
                PlaybackActionState.Play -> "播放" to PlaybackDetailUiEvent.Play
                PlaybackActionState.LoginRequired -> "登入" to null
                PlaybackActionState.AgeAuthRequired -> "年齡認證" to PlaybackDetailUiEvent.AgeAuthGuide
                PlaybackActionState.VipRequired -> "升級 VIP" to PlaybackDetailUiEvent.UpgradeVip
                PlaybackActionState.ParentModeRequired -> "家長模式驗證" to PlaybackDetailUiEvent.VerifyParentMode
            }
            TvActionButton(text = label, onClick = { if (event == null) onLogin() else handler.onEvent(event) }, enabled = true)
            // The next-episode button appears only when the current one is playable.
            if (model.hasNextEpisode && model.actionState == PlaybackActionState.Play) {
                TvActionButton(text = "下一集", onClick = { handler.onEvent(PlaybackDetailUiEvent.PlayNext) })
            }
            if (model.episodeCategories.isNotEmpty()) {
                TvActionButton(text = "更多集數", onClick = { handler.onEvent(PlaybackDetailUiEvent.ShowMoreEpisodes) })
            }
            TvActionButton(
                text = if (model.isSubscribed) "已訂閱" else "訂閱",
                onClick = { handler.onEvent(PlaybackDetailUiEvent.ToggleSubscribe) },
                enabled = model.isSubscribed,
            )
            TvActionButton(text = "作品資訊", onClick = { handler.onEvent(PlaybackDetailUiEvent.ShowAnimeInfo) })
        }
        if (model.relatedAnimes.isNotEmpty()) {
            // Rebuilt only when the handler changes, so every card shares one click handler.
            val onRelated = remember(handler) { NavigateToRelatedHandler(handler) }
            Text("相關作品", modifier = Modifier.padding(top = 32.dp), color = Color.White, fontSize = 18.sp)
            LazyRow(
                modifier = Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                items(model.relatedAnimes.size) { index ->
                    PosterAnimeCard(anime = model.relatedAnimes[index], onClick = onRelated)
                }
            }
        }
    }
}

@Composable
private fun ScreenObserver(
    screen: PlaybackDetailScreen,
    model: TvPlaybackDetailScreenUiModel,
    parentModeError: String,
    loginState: LoginState,
    handler: UiEventHandler,
) {
    val dismiss = { handler.onEvent(PlaybackDetailUiEvent.DismissDialog) }
    when (screen) {
        PlaybackDetailScreen.Idle -> Unit
        PlaybackDetailScreen.ShowPayment -> {
            // Payment takes back itself so back closes it rather than the page.
            BackHandler { dismiss() }
            TvPaymentScreen()
        }
        PlaybackDetailScreen.ShowAgeAuthGuide -> TvAgeAuthGuideScreen(
            title = model.title,
            ratingLabel = model.contentRating,
            ratingLevel = model.ratingIndex,
            ratingTxt = model.ratingDescription,
            onDismiss = dismiss,
        )
        PlaybackDetailScreen.ShowParentModeVerify -> ParentModeVerifyDialog(
            errorMessage = parentModeError,
            onVerifyConfirm = { handler.onEvent(PlaybackDetailUiEvent.SubmitParentModePincode(it)) },
            onResetConfirm = { password, pin -> handler.onEvent(PlaybackDetailUiEvent.ResetParentModePincode(password, pin)) },
            onDisableConfirm = { handler.onEvent(PlaybackDetailUiEvent.DisableParentMode(it)) },
            onDismiss = dismiss,
            isDialogLaunchFromMemberCenter = false,
        )
        is PlaybackDetailScreen.LaunchPlayback -> {
            val context = LocalContext.current
            // Keyed on the screen value, so the activity starts once for each launch request, then
            // DismissDialog is sent.
            LaunchedEffect(screen) {
                context.startActivity(
                    Intent(context, TVPlaybackActivity::class.java)
                        .putExtra("sn", screen.videoSn)
                        .putExtra("parent_mode_verified", screen.launchParentMode)
                )
                dismiss()
            }
        }
        PlaybackDetailScreen.ShowAnimeInfo -> AnimeInfoDialog(
            description = model.summary,
            onDismiss = dismiss,
            title = model.title,
        )
        PlaybackDetailScreen.ShowMoreEpisodes -> MoreEpisodesDialog(
            list = model.episodeCategories,
            onEpisodeClick = { handler.onEvent(PlaybackDetailUiEvent.EpisodeSelected(model.animeSn, it.videoSn)) },
            onDismiss = dismiss,
        )
    }
}
