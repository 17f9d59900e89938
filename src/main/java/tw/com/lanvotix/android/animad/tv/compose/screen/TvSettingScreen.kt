/*
 * Renders the TV settings screen, with a column of category cards on the left and, on the right,
 * either the selected category's options or an about-app panel, all drawn from the settings view
 * model's SettingUiState. User actions leave as SettingUiEvent values sent to the handler provided
 * through LocalUiEventHandler. While the screen is composed, SettingUiEvent values posted on the
 * default EventBus are forwarded to that same handler. Login changes from the login view model are
 * pushed into the settings view model, and the state's screen field decides which dialog
 * ScreenObserver shows. Both lists remember the selected item's FocusRequester, so D-pad focus
 * entering a list lands on the current selection.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.ParentModeVerifyDialog
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.TvAlertDialog
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ScreenTitle
import tw.com.lanvotix.android.animad.tv.compose.di.settingViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.loginViewModel
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.theme.style.OptionDetailCardStyle
import tw.com.lanvotix.android.animad.tv.compose.theme.style.OptionPanelCardStyle
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.data.provider.TvSettings
import tw.com.lanvotix.android.animad.tv.event.LocalUiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.LoginUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.SettingUiEvent
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingCategory
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingCategoryId
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingDetailOption
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.uistate.SettingScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.SettingUiState
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvSettingViewModel
import tw.com.lanvotix.android.animad.util.DeviceHelper
import kotlin.system.exitProcess

private const val Tag = "TvSettingScreen"

/**
 * Entry composable that wires two view models together. It feeds login state into the settings
 * view model, provides the settings handler to descendants and hands the collected settings state
 * and parent-mode error to UiStateObserver. A request to log in is turned into
 * LoginUiEvent.ShowLogin on the login view model.
 */
@Composable
fun TvSettingScreen(
    viewModel: TvSettingViewModel = settingViewModel(),
    loginViewModel: TvLoginViewModel = loginViewModel(),
) {
    // Keyed on Unit, so the parent-mode category refresh is requested once each time this screen
    // enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.uiEventHandler.onEvent(SettingUiEvent.RefreshParentModeCategory)
    }

    val loginUiState by loginViewModel.uiState.collectAsStateWithLifecycle()
    // Wrapped with rememberUpdatedState so the effect below always calls the latest handler
    // without restarting just because the handler instance changed.
    val currentUiEventHandler by rememberUpdatedState(viewModel.uiEventHandler)
    val loginState = loginUiState.loginState
    val userId = loginUiState.userId
    // Restarts only when loginState or userId changes, so the settings view model gets one
    // RefreshLoginState per change. For example, logging out sends isLoggedIn = false along with
    // the new userId.
    LaunchedEffect(loginState, userId) {
        currentUiEventHandler.onEvent(
            SettingUiEvent.RefreshLoginState(
                isLoggedIn = loginUiState.loginState == LoginState.LoggedIn,
                userId = loginUiState.userId
            )
        )
    }

    // Every composable below reads the handler from this local instead of taking it as a
    // parameter, so events from cards, lists and dialogs all reach this view model.
    CompositionLocalProvider(
        LocalUiEventHandler provides viewModel.uiEventHandler
    ) {
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        // The parent-mode error comes from its own flow, separate from uiState. It is passed down
        // to whichever parent-mode dialog is showing.
        val parentModeError by viewModel.parentModeError.collectAsStateWithLifecycle()
        UiStateObserver(
            uiState = uiState,
            parentModeError = parentModeError,
            onNavigateToLogin = {
                loginViewModel.uiEventHandler.onEvent(LoginUiEvent.ShowLogin)
            }
        )
    }
}

/**
 * Draws the content and any dialog for the current state, and bridges EventBus posts to the
 * current handler for as long as it stays in composition.
 */
@Composable
private fun UiStateObserver(
    uiState: SettingUiState,
    parentModeError: String,
    onNavigateToLogin: () -> Unit,
) {
    SettingScreenContent(uiState = uiState)
    // The screen value is passed as a State holder, so ScreenObserver reads the latest value when
    // it composes.
    ScreenObserver(
        screenState = rememberUpdatedState(uiState.screen),
        parentModeError = parentModeError,
        onNavigateToLogin = onNavigateToLogin
    )

    // Forward setting events posted on the EventBus to the current handler
    val currentUiEventHandler = rememberUpdatedState(LocalUiEventHandler.current)
    val uiEventHandler by currentUiEventHandler
    // Keyed on Unit, so both subscribers are registered once per entry into composition. Because
    // the listener reads the handler through the updated-state delegate, an event is delivered to
    // the handler that is current when it arrives, not the one present at registration.
    DisposableEffect(Unit) {
        // EventBus finds subscriber methods through the @Subscribe annotation. The method is only
        // ever called by the bus, which is why the unused warning is suppressed.
        val listener = object {
            @Suppress("unused")
            @Subscribe
            fun onTvSettingUiEvent(uiEvent: SettingUiEvent) {
                uiEventHandler.onEvent(uiEvent)
            }
        }
        // Built from the same updated-state holder, so it also sees the latest handler. It is
        // registered and unregistered together with the anonymous listener.
        val parentModeListener = SettingUiStateObserverListener(currentUiEventHandler)
        EventBus.getDefault().register(listener)
        EventBus.getDefault().register(parentModeListener)
        // Unregistering on dispose stops the bus from delivering to, and holding on to, handlers
        // of a screen that has left composition.
        onDispose {
            EventBus.getDefault().unregister(listener)
            EventBus.getDefault().unregister(parentModeListener)
        }
    }
}

/**
 * Lays out the title above a row. The row holds a fixed 248dp category panel, a 32dp gap, then the
 * detail area for the selected category.
 */
@Composable
private fun SettingScreenContent(uiState: SettingUiState) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.BlackRust)
            .padding(24.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ScreenTitle(title = stringResource(id = R.string.tv_setting_title))
            Spacer(modifier = Modifier.height(20.dp))
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                OptionPanel(
                    categories = uiState.categories,
                    selectedIndex = uiState.selectedCategoryIndex,
                    modifier = Modifier
                        .width(248.dp)
                        .fillMaxHeight()
                )
                Spacer(modifier = Modifier.width(32.dp))
                // Shows no right-hand panel when the selected index is out of range, for example
                // with an empty category list or a negative index.
                if (uiState.selectedCategoryIndex in uiState.categories.indices) {
                    // The about panel is chosen by position: it shows only when the selected index
                    // equals ABOUT_APP's ordinal. This means the category list must be ordered
                    // like SettingCategoryId. The about panel takes the remaining width through
                    // weight, while other categories get a fixed 248dp detail panel.
                    if (uiState.selectedCategoryIndex == SettingCategoryId.ABOUT_APP.ordinal) {
                        AboutAppPanel(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                        )
                    } else {
                        DetailPanel(
                            category = uiState.categories[uiState.selectedCategoryIndex],
                            modifier = Modifier
                                .width(248.dp)
                                .fillMaxHeight()
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the category's description text and, only if the category has options, the option list
 * beneath it.
 */
@Composable
private fun DetailPanel(
    category: SettingCategory,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(top = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = category.descriptionResId),
            modifier = Modifier.padding(bottom = 16.dp),
            color = Color.White,
            fontSize = 12.sp
        )
        if (category.options.isNotEmpty()) {
            OptionsList(category = category)
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun AboutAppPanel(
    modifier: Modifier = Modifier,
    versionName: String = "",
) {
    val context = LocalContext.current
    val appVersionName = if (versionName.isEmpty()) {
        // The lookup is remembered per context, so it runs once, not on every recomposition. Both
        // a thrown exception and a null result become an empty string, which is then formatted
        // into the version text.
        remember(context) {
            (try {
                Static.getAppVersionName(context)
            } catch (e: Exception) {
                ""
            }) ?: ""
        }
    } else {
        versionName
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            GlideImage(
                model = R.drawable.ic_app_icon,
                contentDescription = "app_logo",
                modifier = Modifier
                    .size(124.dp)
                    .clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Crop,
            )
            Text(
                text = stringResource(R.string.tv_setting_about_app_app_name),
                modifier = Modifier.padding(top = 16.dp),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = stringResource(
                    R.string.tv_setting_about_app_version_name,
                    appVersionName
                ),
                modifier = Modifier.padding(top = 8.dp),
                color = Color.TowerGrey,
                fontSize = 12.sp
            )
            Text(
                text = stringResource(R.string.tv_setting_about_app_copyright),
                modifier = Modifier.padding(top = 8.dp),
                color = Color.TowerGrey,
                fontSize = 12.sp
            )

            Spacer(modifier = Modifier.height(100.dp))
        }
    }
}

/**
 * Lists the category's options as cards. It keeps one FocusRequester per option, so focus entering
 * the list goes to the selected option, and a click sends SelectOption with the category and
 * option ids.
 */
@Composable
private fun OptionsList(
    category: SettingCategory,
    modifier: Modifier = Modifier,
) {
    val handler = LocalUiEventHandler.current
    val options = category.options
    // Rebuilt only when the category id changes, so switching categories discards the previous
    // category's requesters.
    val optionFocusRequesters = remember(category.id.ordinal) {
        List(options.size) { FocusRequester() }
    }
    val currentOptions by rememberUpdatedState(options)
    val currentSelectedOptionFocusRequester = remember(category.id.ordinal) {
        // Re-derived whenever the options change. It picks the first option whose isSelected is
        // true, or index 0 if none is. For example, if the third option is selected it returns
        // requester 2; with no options, getOrNull(0) is null and a fresh, unattached requester is
        // returned.
        derivedStateOf {
            val selectedIndex = currentOptions.indexOfFirst { it.isSelected }
                .takeIf { it >= 0 }
                ?: 0
            optionFocusRequesters.getOrNull(selectedIndex) ?: FocusRequester()
        }
    }

    // Remembers whether focus is somewhere inside the list, so the block below acts only on
    // transitions, not on every focus callback.
    var listHasFocus by remember(category.id.ordinal) { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // On a change from unfocused to focused, a coroutine calls captureFocus on the selected
    // option's requester. Moves between options inside the list do not trigger it.
    LazyColumn(
        modifier = modifier
            .onFocusChanged { focusState ->
                if (focusState.hasFocus != listHasFocus) {
                    listHasFocus = focusState.hasFocus
                    if (listHasFocus) {
                        coroutineScope.launch {
                            currentSelectedOptionFocusRequester.value.captureFocus()
                        }
                    }
                }
            }
            .focusProperties {
                // When focus enters this focus group, it is routed to the selected option's
                // requester rather than to the nearest card.
                onEnter = {
                    currentSelectedOptionFocusRequester.value
                }
            }
            .focusGroup(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Items are keyed by option id, so those ids must be unique within a category. The
        // requester for each item is taken by its index in the same list.
        itemsIndexed(
            items = options,
            key = { _, option -> option.id }
        ) { index, option ->
            OptionDetailCard(
                option = option,
                focusRequester = optionFocusRequesters[index],
                onDpadCenterClick = {
                    handler.onEvent(SettingUiEvent.SelectOption(category.id, option.id))
                }
            )
        }
    }
}

/**
 * One option row: its label on the left and a radio indicator on the right. The card's colours
 * depend on whether the option is selected, and a click or a tap runs onDpadCenterClick.
 */
@Composable
private fun OptionDetailCard(
    option: SettingDetailOption,
    focusRequester: FocusRequester,
    onDpadCenterClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    var isFocused by remember { mutableStateOf(false) }

    // pointerInput(Unit) never restarts, so the tap handler reads the callback through this
    // updated state to avoid calling a stale lambda.
    val currentOnDpadCenterClick by rememberUpdatedState(onDpadCenterClick)

    val shape = OptionDetailCardStyle.shape()
    val scale = OptionDetailCardStyle.scale()
    val border = OptionDetailCardStyle.border()
    val colors = OptionDetailCardStyle.colors(option.isSelected)
    val cardModifier = modifier
        .fillMaxWidth()
        .pointerInput(Unit) {
            detectTapGestures(onTap = { currentOnDpadCenterClick() })
        }
        .focusRequester(focusRequester)

    // Clicks from the D-pad centre go through Card's onClick, while touch taps are caught by the
    // pointerInput in cardModifier. The card counts as focused when it or any child holds focus.
    Card(
        onClick = onDpadCenterClick,
        modifier = cardModifier
            .onFocusChanged { isFocused = it.isFocused || it.hasFocus },
        shape = shape,
        colors = colors,
        scale = scale,
        border = border
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = OptionDetailCardStyle.Content.horizontalPadding,
                    vertical = OptionDetailCardStyle.Content.verticalPadding
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = option.labelResId),
                fontSize = OptionDetailCardStyle.Label.fontSize,
                fontWeight = OptionDetailCardStyle.Label.fontWeight
            )
            RadioIndicator(
                isSelected = option.isSelected,
                isFocused = isFocused
            )
        }
    }
}

/**
 * Draws a 24dp ring with a 2dp border, and a 12dp filled dot inside it only when selected. Both
 * take the colour chosen by the style from the focus and selection flags.
 */
@Composable
private fun RadioIndicator(
    isSelected: Boolean,
    isFocused: Boolean,
    modifier: Modifier = Modifier,
) {
    val indicatorColor = OptionDetailCardStyle.Indicator.color(
        focused = isFocused,
        selected = isSelected
    )

    Box(
        modifier = modifier
            .size(24.dp)
            .clip(CircleShape)
            .border(2.dp, indicatorColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        if (isSelected) {
            Box(
                modifier = Modifier
                    .size(12.dp)
                    .clip(CircleShape)
                    .background(indicatorColor)
            )
        }
    }
}

/**
 * Lists all categories as cards in a scrolling column. The card for selectedIndex is the one shown
 * as selected, and focusing or clicking a card sends SelectCategory with its index.
 */
@Composable
private fun OptionPanel(
    categories: List<SettingCategory>,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
) {
    val handler = LocalUiEventHandler.current
    // Keyed on the category count, so the list is rebuilt when categories are added or removed.
    val cardFocusRequesters = remember(categories.size) {
        List(categories.size) { FocusRequester() }
    }
    val currentSelectedIndex by rememberUpdatedState(selectedIndex)
    // Falls back to index 0 when the selected index is out of range, for example 5 with three
    // categories. With no categories at all, it returns a fresh, unattached requester.
    val currentSelectedFocusRequester = remember(cardFocusRequesters) {
        derivedStateOf {
            cardFocusRequesters.getOrNull(currentSelectedIndex.takeIf {
                it in cardFocusRequesters.indices
            } ?: 0) ?: FocusRequester()
        }
    }
    val coroutineScope = rememberCoroutineScope()
    // Remembered without a key, so it survives changes to the category count. It is compared with
    // each focus change so that only the transition into the panel captures focus.
    var panelHasFocus by remember { mutableStateOf(false) }
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .onFocusChanged { focusState ->
                if (focusState.hasFocus != panelHasFocus) {
                    panelHasFocus = focusState.hasFocus
                    if (panelHasFocus) {
                        coroutineScope.launch {
                            currentSelectedFocusRequester.value.captureFocus()
                        }
                    }
                }
            }
            .focusProperties {
                onEnter = {
                    currentSelectedFocusRequester.value
                }
            }
            .focusGroup()
            .padding(vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Selection follows focus: moving the D-pad onto a card sends SelectCategory, so the
        // right-hand panel changes before any click. A click sends the same event.
        categories.forEachIndexed { index, category ->
            OptionPanelCard(
                category = category,
                isSelected = index == selectedIndex,
                focusRequester = cardFocusRequesters[index],
                onFocused = {
                    handler.onEvent(SettingUiEvent.SelectCategory(index))
                },
                onDpadCenterClick = {
                    handler.onEvent(SettingUiEvent.SelectCategory(index))
                }
            )
        }
    }
}

/**
 * One category card: the category's icon and label. It reports focus through onFocused and clicks
 * or taps through onDpadCenterClick.
 */
@Composable
private fun OptionPanelCard(
    category: SettingCategory,
    isSelected: Boolean,
    focusRequester: FocusRequester,
    onFocused: () -> Unit,
    onDpadCenterClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    var isFocused by remember { mutableStateOf(false) }

    val currentOnDpadCenterClick by rememberUpdatedState(onDpadCenterClick)
    val shape = OptionPanelCardStyle.shape()
    val scale = OptionPanelCardStyle.scale()
    // The colours are keyed on selection, passed as the style's focused flag. The selected
    // category therefore keeps its highlight even while focus is in the option list.
    val colors = OptionPanelCardStyle.colors(focused = isSelected)
    val border = OptionPanelCardStyle.border()
    val cardModifier = modifier
        .fillMaxWidth()
        .pointerInput(Unit) {
            detectTapGestures(onTap = { currentOnDpadCenterClick() })
        }
        .focusRequester(focusRequester)

    Card(
        onClick = onDpadCenterClick,
        modifier = cardModifier
            .onFocusChanged {
                isFocused = it.isFocused || it.hasFocus
                // Calls onFocused only when the card itself gains focus, not when a child does. It
                // runs on each such focus callback, so returning to an already-selected card sends
                // SelectCategory again.
                if (it.isFocused) {
                    onFocused()
                }
            },
        shape = shape,
        colors = colors,
        scale = scale,
        border = border
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = OptionPanelCardStyle.Content.horizontalPadding,
                    vertical = OptionPanelCardStyle.Content.verticalPadding
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description because the label text beside it names the
            // category. Its tint depends on both focus and selection.
            Icon(
                painter = painterResource(id = category.iconResId),
                contentDescription = null,
                modifier = Modifier.size(OptionPanelCardStyle.Icon.size),
                tint = OptionPanelCardStyle.Icon.color(
                    focused = isFocused,
                    selected = isSelected
                )
            )
            Spacer(modifier = Modifier.width(OptionPanelCardStyle.Icon.spacerWidth))
            Text(
                text = stringResource(id = category.labelResId),
                fontSize = OptionPanelCardStyle.Label.fontSize,
                fontWeight = OptionPanelCardStyle.Label.fontWeight
            )
        }
    }
}

/**
 * Shows a dialog, or runs an action, for the current SettingScreen. Every dialog's dismiss sends
 * ToIdleScreen.
 */
@Composable
private fun ScreenObserver(
    screenState: State<SettingScreen>,
    parentModeError: String,
    onNavigateToLogin: () -> Unit,
) {
    val handler = LocalUiEventHandler.current
    when (screenState.value) {
        is SettingScreen.None -> {
            // Do nothing
        }
        is SettingScreen.SwitchUiModeConfirmScreen -> {
            ShowSwitchToMobileUiModeConfirm(
                onDismiss = {
                    handler.onEvent(SettingUiEvent.ToIdleScreen)
                }
            )
        }
        is SettingScreen.CompatModeRestartScreen -> {
            ShowCompatModeRestartDialog(
                onDismiss = {
                    handler.onEvent(SettingUiEvent.ToIdleScreen)
                }
            )
        }
        is SettingScreen.ParentModeLoginRequired -> {
            // This case shows no dialog. During composition it asks for login through the
            // callback, then sends ToIdleScreen.
            onNavigateToLogin()
            handler.onEvent(SettingUiEvent.ToIdleScreen)
        }
        is SettingScreen.ParentModeSetupScreen -> {
            // Setup mode, with initialMode -1: only onSetupConfirm, which sends EnableParentMode
            // with the entered pincode, and onDismiss are wired.
            ParentModeVerifyDialog(
                errorMessage = parentModeError,
                onVerifyConfirm = {
                    // Not used in setup mode
                },
                onResetConfirm = { _, _ ->
                    // Not used in setup mode
                },
                onDisableConfirm = {
                    // Not used in setup mode
                },
                onSetupConfirm = { parentPincode ->
                    handler.onEvent(SettingUiEvent.EnableParentMode(parentPincode))
                },
                onDismiss = {
                    handler.onEvent(SettingUiEvent.ToIdleScreen)
                },
                initialMode = -1
            )
        }
        is SettingScreen.ParentModeVerifyScreen -> {
            // Verify mode, with initialMode 0. Both verify and disable send DisableParentMode with
            // the entered pincode, while reset sends ResetParentModePincode with the old and new
            // pincodes.
            ParentModeVerifyDialog(
                errorMessage = parentModeError,
                onVerifyConfirm = { parentPincode ->
                    handler.onEvent(SettingUiEvent.DisableParentMode(parentPincode))
                },
                onResetConfirm = { oldPincode, newPincode ->
                    handler.onEvent(
                        SettingUiEvent.ResetParentModePincode(
                            oldPincode,
                            newPincode
                        )
                    )
                },
                onDisableConfirm = { oldPincode ->
                    handler.onEvent(SettingUiEvent.DisableParentMode(oldPincode))
                },
                onDismiss = {
                    handler.onEvent(SettingUiEvent.ToIdleScreen)
                },
                initialMode = 0
            )
        }
    }
}

/**
 * Confirm dialog for leaving TV mode. On confirm it logs an analytics event, clears the TV-device
 * flag in memory, saves that choice to preferences and restarts the app, saving before the restart
 * so the choice outlasts it. Cancel only dismisses.
 */
@Composable
private fun ShowSwitchToMobileUiModeConfirm(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val dialogTitle = stringResource(id = R.string.animad)
    val dialogText = stringResource(id = R.string.dialog_message_switch_to_normal_mode)
    val confirmText = stringResource(id = R.string.dialog_button_switch_to_normal_mode)
    val dismissText = stringResource(id = R.string.dialog_button_cancel)
    TvAlertDialog(
        text = dialogText,
        title = dialogTitle,
        confirmText = confirmText,
        cancelText = dismissText,
        onConfirm = {
            Analytics.logEvent(
                "切換手機模式", "選單與個人"
            )
            DeviceHelper.setIsTVDevice(false)
            DeviceHelper.saveDeviceTypeToPreference(context, false)
            Static.restartApplication(context)
        },
        onCancel = onDismiss
    )
}

/**
 * Tells the user the compat-mode setting changed. Confirm finishes the hosting activity when the
 * context is an Activity, then ends the process with status 0; cancel only dismisses.
 */
@Composable
private fun ShowCompatModeRestartDialog(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val dialogTitle = stringResource(id = R.string.tv_action_compat_mode_label_prefix)
    val dialogText = stringResource(id = R.string.dialog_message_tv_compat_mode_setting_updated)
    val confirmText = stringResource(id = R.string.dialog_button_close)
    TvAlertDialog(
        text = dialogText,
        title = dialogTitle,
        confirmText = confirmText,
        onConfirm = {
            // 關閉 activity.
            if (context is Activity) {
                // The context is checked first, because LocalContext may be a non-Activity context
                // that has no finish().
                context.finish()
            }

            // 結束 App.
            exitProcess(status = 0)
        },
        onCancel = onDismiss
    )
}

/**
 * Renders only the content with a fixed state: no dialog, categories from
 * TvSettings.buildCategories and the first category selected.
 */
@Composable
private fun TvSettingScreenPreview() {
    val previewState = SettingUiState(
        screen = SettingScreen.None,
        categories = TvSettings.buildCategories(true, false, false, 60),
        selectedCategoryIndex = 0
    )

    SettingScreenContent(uiState = previewState)
}

/**
 * Calls AboutAppPanel without a versionName, so the preview goes through the context-based version
 * lookup.
 */
@Preview
@Composable
private fun AboutAppPanelPreview() {
    TvAppTheme {
        AboutAppPanel()
    }
}
