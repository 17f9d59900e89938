/*
 * Builds the TV app's root Compose UI: a navigation drawer next to a NavHost that shows one
 * content slot per route string, plus observers that show login and logout dialogs and a quit
 * handler. The view-model overload of TvApp collects app, login and profile state from view
 * models, fills each slot with its screen, and passes everything to the state-based overload. A
 * drawer selection goes through a callback that navigates, logs an analytics screen name and marks
 * the matching view model's data expired. Selecting Profile while logged out opens the login
 * dialog instead. The quitApp and exitApp flags are shared between the drawer and QuitAppHandler.
 */
package tw.com.lanvotix.android.animad.tv.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import kotlinx.coroutines.flow.emptyFlow
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.tv.compose.component.widget.QuitAppHandler
import tw.com.lanvotix.android.animad.tv.compose.component.widget.TvLoginScreen
import tw.com.lanvotix.android.animad.tv.compose.component.widget.TvLogoutScreen
import tw.com.lanvotix.android.animad.tv.compose.di.animeListViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.appViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.collectionViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.historyViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.homeViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.loginViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.memberViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.paymentViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.profileViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.searchViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.settingViewModel
import tw.com.lanvotix.android.animad.tv.compose.navigation.NavDestination
import tw.com.lanvotix.android.animad.tv.compose.navigation.NavigationDrawer
import tw.com.lanvotix.android.animad.tv.compose.navigation.rememberAppNavigation
import tw.com.lanvotix.android.animad.tv.compose.screen.TvAnimeListScreen
import tw.com.lanvotix.android.animad.tv.compose.screen.TvBangumiScheduleScreen
import tw.com.lanvotix.android.animad.tv.compose.screen.TvHistoryScreen
import tw.com.lanvotix.android.animad.tv.compose.screen.TvHomeScreen
import tw.com.lanvotix.android.animad.tv.compose.screen.TvMyCollectionScreen
import tw.com.lanvotix.android.animad.tv.compose.screen.TvPaymentScreen
import tw.com.lanvotix.android.animad.tv.compose.screen.TvProfileScreen
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSearchScreen
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSettingScreen
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.AnimeListUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.AppUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.HistoryUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.HomeUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.LoginUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.MemberUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.MyCollectionUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.ProfileUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.SearchUiEvent
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.uistate.AppScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.AppUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.ProfileUiState
import tw.com.lanvotix.android.animad.tv.viewmodel.TvAnimeListViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvAppViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvHistoryViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvHomeViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMemberViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMyCollectionViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvPaymentViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvProfileViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvSearchViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvSettingViewModel

/**
 * @Description:	Application slot layout.
 */

private const val Tag = "TvApp"

/**
 * AppContent pads its start by this width, so routed content begins just beside the collapsed
 * drawer instead of being laid out in a Row with it.
 */
val drawerWidthClosed = 80.dp
val drawerWidthOpened = 200.dp

/**
 * Stateless overload that takes already collected states, event handlers and one composable slot
 * per route, so the preview can call it with empty flows and no-op handlers. The default profile
 * slot shows a TvProfileScreen whose callback asks the login handler to show the login dialog.
 */
@Composable
fun TvApp(
    appUiState: State<AppUiState>,
    loginUiState: State<LoginUiState>,
    profileUiState: State<ProfileUiState>,
    onNavDestinationSet: (NavDestination) -> Unit,
    onProfileClick: () -> Unit,
    appUiEventHandler: UiEventHandler,
    loginUiEventHandler: UiEventHandler,
    homeContent: @Composable () -> Unit = {},
    searchContent: @Composable () -> Unit = {},
    bangumiScheduleContent: @Composable () -> Unit = {},
    allAnimeContent: @Composable () -> Unit = {},
    historyContent: @Composable () -> Unit = {},
    myCollectionContent: @Composable () -> Unit = {},
    settingContent: @Composable () -> Unit = {},
    paymentContent: @Composable () -> Unit = {},
    profileContent: @Composable () -> Unit = {
        TvProfileScreen {
            loginUiEventHandler.onEvent(LoginUiEvent.ShowLogin)
        }
    }
) {
    // The drawer and the NavHost must share this single controller, so the route the drawer treats
    // as current is the one the NavHost is showing.
    val appNavigation = rememberAppNavigation()
    // The back stack entry is observed as State and read lazily inside the drawer's route lambda;
    // before any entry exists the lambda falls back to "Home", the same route that NavHost uses as
    // its start destination.
    val currentBackStackEntry = appNavigation.navController.currentBackStackEntryAsState()
    // The drawer receives both flag objects. QuitAppHandler reads quitApp through a lambda and
    // only ever sets exitApp to true.
    val quitApp = remember { mutableStateOf(false) }
    val exitApp = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
        ) {
        // The drawer and the routed content are siblings in this Box; the content keeps clear of
        // the collapsed drawer only through its start padding.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Positional arguments, in order: current route provider, app event handler, login
            // state, profile state, selection callback, then the quitApp and exitApp flags.
            NavigationDrawer(
                { currentBackStackEntry.value?.destination?.route ?: "Home" },
                appUiEventHandler,
                loginUiState,
                profileUiState,
                { destination ->
                    if(destination.route == "Profile") {
                        // A Profile selection is gated on login state. Only the LoggedIn branch
                        // navigates and calls onNavDestinationSet. LoggedOut just requests the
                        // login dialog, so the current route, analytics and data expiry are left
                        // untouched.
                        when (loginUiState.value.loginState) {
                            LoginState.LoggedIn -> {
                                appNavigation.navigateTo(destination)
                                onNavDestinationSet(destination)
                            }

                            LoginState.LoggedOut -> {
                                loginUiEventHandler.onEvent(LoginUiEvent.ShowLogin)
                            }
                        }
                    } else {
                        // Every route other than Profile navigates and notifies without any login
                        // check.
                        appNavigation.navigateTo(destination)
                        onNavDestinationSet(destination)
                    }

                },
                quitApp,
                exitApp
            )

            // All nine slots are forwarded unchanged. Each route string registered in AppContent
            // must match the NavDestination.route the drawer sends, or navigateTo has no
            // destination to show.
            AppContent(
                navController = appNavigation.navController,
                homeContent = homeContent,
                searchContent = searchContent,
                bangumiScheduleContent = bangumiScheduleContent,
                allAnimeContent = allAnimeContent,
                historyContent = historyContent,
                myCollectionContent = myCollectionContent,
                settingContent = settingContent,
                paymentContent = paymentContent,
                profileContent = profileContent
            )
        }
    }

    // This runs as part of composition, not inside an effect, so it reacts each time it recomposes
    // with a new app screen value.
    AppUiStateObserver(appUiState, appUiEventHandler, loginUiEventHandler)

    // onProfileClick serves here as the callback for login state changes. In the view-model
    // overload it marks the data of several view models expired.
    LoginUiStateObserver(loginUiState, onProfileClick)

    // quitApp is read through a lambda so the handler always sees the current value, not the value
    // captured when this call was composed.
    QuitAppHandler(
        { quitApp.value },
        { exitApp.value = true }
    )
}

/**
 * Maps each route string to its slot. The modifier parameter is applied to the NavHost, not to the
 * padded outer Box.
 */
@Composable
private fun AppContent(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    homeContent: @Composable () -> Unit = {},
    searchContent: @Composable () -> Unit = {},
    bangumiScheduleContent: @Composable () -> Unit = {},
    allAnimeContent: @Composable () -> Unit = {},
    historyContent: @Composable () -> Unit = {},
    myCollectionContent: @Composable () -> Unit = {},
    settingContent: @Composable () -> Unit = {},
    paymentContent: @Composable () -> Unit = {},
    profileContent: @Composable () -> Unit = {}
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = drawerWidthClosed)
    ) {
        // startDestination "Home" must stay equal to the drawer's fallback route in TvApp;
        // otherwise the drawer could treat a route as current that is not the one shown.
        NavHost(
            navController = navController, startDestination = "Home",
            modifier = modifier
        ) {
            composable("Profile") {
                profileContent()
            }

            composable("Search") {
                searchContent()
            }
            composable("Home") {
                homeContent()
            }
            composable("BangumiSchedule") {
                bangumiScheduleContent()
            }
            composable("AllAnime") {
                allAnimeContent()
            }
            composable("History") {
                historyContent()
            }
            // The route string is "Favourite", but it shows the collection slot; the analytics and
            // expiry branches in onNavigationItemClick are keyed on the same string.
            composable("Favourite") {
                myCollectionContent()
            }
            composable("Setting") {
                settingContent()
            }
            composable("Payment") {
                paymentContent()
            }
        }
    }
}

@Composable
private fun AppUiStateObserver(
    appUiState: State<AppUiState>,
    appUiEventHandler: UiEventHandler,
    loginUiEventHandler: UiEventHandler
) {
    // Events are sent directly during composition. For ProfileScreen, a ShowLogin request is
    // followed by ToIdleState so the app state can leave ProfileScreen; until it does, every
    // recomposition here sends both events again.
    when (appUiState.value.screen) {
        is AppScreen.ProfileScreen -> {
            loginUiEventHandler.onEvent(LoginUiEvent.ShowLogin)
            appUiEventHandler.onEvent(AppUiEvent.ToIdleState)
        }

        is AppScreen.Idle -> {
        }
    }
}

@Composable
private fun LoginUiStateObserver(
    loginUiState: State<LoginUiState>,
    onLoginStateChanged: () -> Unit
) {
    // derivedStateOf lets LoginScreenObserver react only when the screen field changes. remember
    // has no key, so it keeps reading the State object passed on first composition.
    val loginScreen = remember { derivedStateOf { loginUiState.value.screen } }
    LoginScreenObserver(loginScreen)

    // The same holds for loginState: updates to other LoginUiState fields do not produce a new
    // value here.
    val loginState = remember { derivedStateOf { loginUiState.value.loginState } }
    LoginStateObserver(loginState, onLoginStateChanged)
}

@Composable
private fun LoginScreenObserver(loginScreen: State<LoginScreen>) {
    // Login and Logout compose their dialog screens at this point in the composition; Hide emits
    // nothing, which removes any dialog shown earlier.
    when (loginScreen.value) {
        is LoginScreen.Login -> {
            TvLoginScreen()
        }

        is LoginScreen.Logout -> {
            TvLogoutScreen()
        }

        is LoginScreen.Hide -> {
        }
    }
}

@Composable
private fun LoginStateObserver(
    loginState: State<LoginState>,
    onLoginStateChanged: () -> Unit
) {
    // The flag is remembered, so it survives recomposition. It resets if this observer leaves the
    // composition and is composed again, and the next first run is then skipped as well.
    var initialCompositionDone by remember { mutableStateOf(false) }

    // The first run only marks the initial composition; later login state changes are reported.
    LaunchedEffect(loginState.value) {
        // Example: the first composition has LoggedOut, so the effect only sets the flag. A later
        // change to LoggedIn restarts the effect with a new key, and the callback then runs once.
        // Setting the same value again does not restart the effect, so nothing is reported.
        if (!initialCompositionDone) {
            initialCompositionDone = true
        } else {
            onLoginStateChanged()
        }
    }
}

/**
 * Renders the layout with empty model flows, no-op event handlers and empty slots, so no view
 * model or DI lookup is needed.
 */
@Preview
@Composable
private fun TvAppPreview(){
    TvAppTheme {
        TvApp(
            appUiState = remember { mutableStateOf(AppUiState(model = emptyFlow())) },
            loginUiState = remember { mutableStateOf(LoginUiState()) },
            profileUiState = remember { mutableStateOf(ProfileUiState(model = emptyFlow())) },
            onNavDestinationSet = {},
            onProfileClick = {},
            appUiEventHandler = object :UiEventHandler{
                override fun onEvent(event: UiEvent) {
                }
            },
            loginUiEventHandler = object :UiEventHandler{
                override fun onEvent(event: UiEvent) {
                }
            },
            homeContent = {},
            searchContent = {},
            bangumiScheduleContent = {},
            allAnimeContent = {},
            historyContent = {},
            myCollectionContent = {},
            settingContent = {},
            paymentContent = {},
            profileContent = {}
        )
    }
}

/**
 * View-model overload: each view model defaults to its DI helper, and the composable screen slots
 * close over these instances. One loginViewModel is shared by every screen, and payment and
 * profile also share memberViewModel and profileViewModel.
 */
@Composable
fun TvApp(
    appViewModel: TvAppViewModel = appViewModel(),
    loginViewModel: TvLoginViewModel = loginViewModel(),
    memberViewModel: TvMemberViewModel = memberViewModel(),
    homeViewModel: TvHomeViewModel = homeViewModel(),
    animeListViewModel: TvAnimeListViewModel = animeListViewModel(),
    historyViewModel: TvHistoryViewModel = historyViewModel(),
    myCollectionViewModel: TvMyCollectionViewModel = collectionViewModel(),
    searchViewModel: TvSearchViewModel = searchViewModel(),
    profileViewModel: TvProfileViewModel = profileViewModel(),
    settingViewModel: TvSettingViewModel = settingViewModel(),
    paymentViewModel: TvPaymentViewModel = paymentViewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and
    // otherwise keeps the last value.
    val appUiState = appViewModel.uiState.collectAsStateWithLifecycle()
    val loginUiState = loginViewModel.uiState.collectAsStateWithLifecycle()
    val profileUiState = profileViewModel.uiState.collectAsStateWithLifecycle()

    // Drawer selections go to onNavigationItemClick. Login state changes after the first
    // composition go to notifyDataRefresh.
    TvApp(appUiState, loginUiState, profileUiState, onNavDestinationSet = { navDestination ->
        onNavigationItemClick(
            navDestination,
            homeViewModel,
            animeListViewModel,
            historyViewModel,
            myCollectionViewModel,
            profileViewModel
        )
    }, onProfileClick = {
        notifyDataRefresh(
            homeViewModel,
            animeListViewModel,
            historyViewModel,
            myCollectionViewModel,
            memberViewModel,
            searchViewModel,
            profileViewModel
        )
    }, appUiEventHandler = appViewModel.uiEventHandler,
        loginUiEventHandler = loginViewModel.uiEventHandler,
        homeContent = { TvHomeScreen(homeViewModel, loginViewModel) },
        searchContent = { TvSearchScreen(searchViewModel = searchViewModel, loginViewModel = loginViewModel) },
        bangumiScheduleContent = { TvBangumiScheduleScreen(homeViewModel, loginViewModel) },
        allAnimeContent = { TvAnimeListScreen(viewModel = animeListViewModel, loginViewModel = loginViewModel) },
        historyContent = { TvHistoryScreen(historyViewModel, loginVm = loginViewModel) },
        myCollectionContent = {
            TvMyCollectionScreen(collectionViewModel = myCollectionViewModel, loginViewModel = loginViewModel)
        },
        settingContent = { TvSettingScreen(viewModel = settingViewModel, loginViewModel = loginViewModel) },
        paymentContent = { TvPaymentScreen(paymentViewModel, loginViewModel, memberViewModel, profileViewModel) },
        profileContent = {
            TvProfileScreen(
                profileViewModel = profileViewModel, memberViewModel = memberViewModel,
                loginViewModel = loginViewModel
            ) {
                // Matches the default profile slot: the profile screen's callback asks the login
                // view model to show the login dialog.
                loginViewModel.uiEventHandler.onEvent(LoginUiEvent.ShowLogin)
            }
        })
}

/**
 * Two independent when statements keyed on the route string. The first logs an analytics screen
 * name for every route except Profile. The second marks data expired only for Home, Profile,
 * Favourite, AllAnime and History. Example: "History" logs its name and expires history data,
 * while "Setting" only logs. A route not listed in either statement does nothing.
 */
private fun onNavigationItemClick(
    navDestination: NavDestination,
    homeViewModel: TvHomeViewModel,
    animeListViewModel: TvAnimeListViewModel,
    historyViewModel: TvHistoryViewModel,
    collectionViewModel: TvMyCollectionViewModel,
    profileViewModel: TvProfileViewModel
) {
    // The screen names are escaped string literals passed to Analytics.logScreen exactly as
    // written; changing them changes what analytics records.
    when (navDestination.route) {
        "Home" -> Analytics.logScreen("\u9996\u9801")
        "Search" -> Analytics.logScreen("\u641c\u5c0b\u7d50\u679c")
        "BangumiSchedule" -> Analytics.logScreen("\u65b0\u756a\u9031\u671f\u8868")
        "AllAnime" -> Analytics.logScreen("\u6240\u6709\u52d5\u756b")
        "History" -> Analytics.logScreen("\u89c0\u770b\u8a18\u9304")
        "Favourite" -> Analytics.logScreen("\u6211\u7684\u52d5\u756b")
        "Setting" -> Analytics.logScreen("\u8a2d\u5b9a\u9801")
        "Payment" -> Analytics.logScreen("\u4ed8\u8cbb\u65b9\u6848\u9801")
    }

    // Search, BangumiSchedule, Setting and Payment have no branch here, so selecting them does not
    // mark any data expired.
    when (navDestination.route) {
        "Home" -> homeViewModel.uiEventHandler.onEvent(HomeUiEvent.MarkDataExpired)
        "Profile" -> profileViewModel.uiEventHandler.onEvent(ProfileUiEvent.MarkDataExpired)
        "Favourite" -> collectionViewModel.uiEventHandler.onEvent(MyCollectionUiEvent.MarkDataExpired)
        "AllAnime" -> animeListViewModel.uiEventHandler.onEvent(AnimeListUiEvent.MarkDataExpired)
        "History" -> historyViewModel.uiEventHandler.onEvent(HistoryUiEvent.MarkDataExpired)
    }
}

/**
 * Marks seven view models' data expired in sequence. Search gets MarkLoginDataExpired rather than
 * MarkDataExpired. Setting and payment view models are not notified.
 */
private fun notifyDataRefresh(
    homeViewModel: TvHomeViewModel, animeListViewModel: TvAnimeListViewModel,
    historyViewModel: TvHistoryViewModel,
    collectionViewModel: TvMyCollectionViewModel,
    memberViewModel: TvMemberViewModel,
    searchViewModel: TvSearchViewModel,
    profileViewModel: TvProfileViewModel
) {
    homeViewModel.uiEventHandler.onEvent(HomeUiEvent.MarkDataExpired)
    animeListViewModel.uiEventHandler.onEvent(AnimeListUiEvent.MarkDataExpired)
    historyViewModel.uiEventHandler.onEvent(HistoryUiEvent.MarkDataExpired)
    collectionViewModel.uiEventHandler.onEvent(MyCollectionUiEvent.MarkDataExpired)
    memberViewModel.uiEventHandler.onEvent(MemberUiEvent.MarkDataExpired)
    searchViewModel.uiEventHandler.onEvent(SearchUiEvent.MarkLoginDataExpired)
    profileViewModel.uiEventHandler.onEvent(ProfileUiEvent.MarkDataExpired)
}
