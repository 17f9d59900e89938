/*
 * Renders the TV profile screen: three view models' UI states are collected and reduced to a login
 * state plus two request flows, which pick the card to show. Any login state other than LoggedIn
 * shows a guest card right away. For LoggedIn, the profile request decides between loading, error
 * and the filled card, and the member request only adds plan and age details when it has
 * succeeded. ProfileDialog builds the card from the avatar, nickname, account rows and button
 * helpers, passing nulls and auto-focus in the guest case. The previews drive the content
 * composable directly with fixed flows, bypassing the view models.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.collectAsState
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import kotlinx.coroutines.flow.flowOf
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ShowError
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ShowLoading
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ScreenTitle
import tw.com.lanvotix.android.animad.tv.compose.di.loginViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.memberViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.profileViewModel
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.theme.style.AnimeInfoCardStyle
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.event.uievent.LoginUiEvent
import tw.com.lanvotix.android.animad.tv.model.datamodel.user.MemberDataModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.user.ProfileUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.MemberUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.ProfileUiState
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMemberViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvProfileViewModel

private const val Tag = "TvProfileScreen"

/**
 * TV 個人頁。
 *
 * 未登入時，中央顯示訪客資料與「登入」按鈕，並自動 focus 該按鈕；
 * 未指定 [onLoginClick] 時，按下按鈕會送出 [LoginUiEvent.ShowLogin]。
 *
 * 已登入時，透過 [TvProfileViewModel] / [TvMemberViewModel] 取得個人資料並顯示。
 */
@Composable
fun TvProfileScreen(
    profileViewModel: TvProfileViewModel = profileViewModel(),
    memberViewModel: TvMemberViewModel = memberViewModel(),
    loginViewModel: TvLoginViewModel = loginViewModel(),
    onLoginClick: (() -> Unit)? = null,
) {
    // Each state is collected only while the lifecycle is at least STARTED; reading a delegated
    // value here makes this composable recompose when it changes.
    val profileUiState by profileViewModel.uiState.collectAsStateWithLifecycle()
    val memberUiState by memberViewModel.uiState.collectAsStateWithLifecycle()
    val loginUiState by loginViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the login state itself, so the block reruns only when that value stops being equal
    // to the previous one; the result is always the current login state.
    val loginState = remember(loginUiState.loginState) { loginUiState.loginState }

    // A caller-supplied onLoginClick replaces the default entirely; without one, the default
    // lambda sends ShowLogin to the login view model's event handler.
    TvProfileScreenContent(
        profileUiState = profileUiState,
        memberUiState = memberUiState,
        loginState = loginState,
        onLoginClick = onLoginClick ?: { loginViewModel.uiEventHandler.onEvent(LoginUiEvent.ShowLogin) },
    )
}

/**
 * Takes plain UI state and callbacks rather than view models, which lets the previews below supply
 * fixed flows.
 */
@Composable
private fun TvProfileScreenContent(
    profileUiState: ProfileUiState,
    memberUiState: MemberUiState,
    loginState: LoginState,
    onLoginClick: () -> Unit,
) {
    // The model fields are flows that need an initial value here, so Loading is shown until each
    // flow first emits.
    val profileModel by profileUiState.model.collectAsState(RequestState.Loading)
    val memberModel by memberUiState.model.collectAsState(RequestState.Loading)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.BlackRust),
        contentAlignment = Alignment.Center,
    ) {
        // 左上角：頁面標題。
        ScreenTitle(
            title = stringResource(R.string.tv_navigation_title_profile),
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(screenPadding),
        )

        // 右上角：應用程式文字 logo。
        Image(
            painter = painterResource(R.drawable.tv_app_text_logo),
            contentDescription = "動畫瘋",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(screenPadding)
                .height(32.dp),
            contentScale = ContentScale.FillHeight,
        )

        // Any state other than LoggedIn takes the guest branch, and the profile and member
        // requests are then ignored.
        when (loginState) {
            !is LoginState.LoggedIn -> {
                // 未登入：中央顯示訪客資料與登入按鈕。
                ProfileDialog(
                    profileModel = null,
                    memberModel = null,
                    isLoggedIn = false,
                    onLoginClick = onLoginClick,
                )
            }
            else -> {
                // Only the profile request gates the card; a member request still loading or
                // failed leaves the card visible with placeholder values.
                when (profileModel) {
                    is RequestState.Loading -> ShowLoading()
                    is RequestState.Error -> ShowError()
                    is RequestState.Success -> {
                        // A local delegated property cannot be smart cast, so the Success case is
                        // cast explicitly even inside its branch.
                        val profile = (profileModel as RequestState.Success<ProfileUiModel>).value
                        // The safe cast turns every non-Success member state into null.
                        val member = (memberModel as? RequestState.Success<MemberDataModel>)?.value
                        ProfileDialog(
                            profileModel = profile,
                            memberModel = member,
                            isLoggedIn = true,
                            onLoginClick = onLoginClick,
                        )
                    }
                    else -> {}
                }
            }
        }
    }
}

/**
 * Card body shared by the guest and logged-in cases; the modifier parameter is applied to the
 * inner Column, not to the Card.
 */
@Composable
private fun ProfileDialog(
    profileModel: ProfileUiModel?,
    memberModel: MemberDataModel?,
    isLoggedIn: Boolean,
    onLoginClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The card is half the available height and 0.94 times that wide, e.g. 540 by about 508 in a
    // 1080-tall box. Because it cannot take focus, D-pad focus goes to the button inside it.
    Card(
        modifier = Modifier
            .fillMaxHeight(0.5f)
            .aspectRatio(0.94f)
            .focusProperties { canFocus = false },
        onClick = { },
        border = CardDefaults.border(
            border = Border(
                border = BorderStroke(1.dp, Color.Arsenic),
                shape = AnimeInfoCardStyle.AnimeInfoCardShape,
            ),
        ),
        colors = CardDefaults.colors(
            containerColor = Color.Transparent,
            contentColor = Color.White,
        ),
        scale = CardDefaults.scale(focusedScale = 1.08f),
        shape = CardDefaults.shape(AnimeInfoCardStyle.AnimeInfoCardShape),
        content = {
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                Color.ProfileGradientDark,
                                Color.ProfileGradientDark,
                                Color.ProfileGradientLight,
                            ),
                        ),
                    )
                    .padding(vertical = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 頭像空白時改用縮圖；沒有頭像時顯示預設圖示。
                val avatarUrl = if (!isLoggedIn || profileModel == null) {
                    ""
                } else {
                    // A null avatar gives an empty string without trying the thumbnail; a blank
                    // avatar falls back to avatarThumbnail, and a null result still becomes empty.
                    // For example avatar "" with thumbnail "t.jpg" gives "t.jpg".
                    profileModel.avatar
                        ?.let { avatar -> if (avatar.isBlank()) profileModel.avatarThumbnail else avatar }
                        ?: ""
                }

                // An empty URL makes AvatarSection load the default profile drawable.
                AvatarSection(avatarUrl = avatarUrl)

                Spacer(modifier = Modifier.height(8.dp))

                // A logged-in user with a null or blank nickname sees the nickname label string
                // instead.
                val nickname = if (isLoggedIn) {
                    profileModel?.nickname?.takeIf { it.isNotBlank() }
                        ?: stringResource(R.string.tv_profile_nickname_label)
                } else {
                    stringResource(R.string.tv_profile_guest_nickname)
                }
                Text(
                    text = nickname,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )

                Spacer(modifier = Modifier.height(16.dp))

                // A logged-in user with no profile model shows an em dash; the guest card shows
                // the guest nickname string as the account value.
                val accountId = if (isLoggedIn) {
                    profileModel?.userId ?: "—"
                } else {
                    stringResource(R.string.tv_profile_guest_nickname)
                }
                // The member model is forced to null for guests, so the plan and age rows use
                // their guest and unverified texts.
                AccountInfoSection(
                    accountId = accountId,
                    memberModel = if (isLoggedIn) memberModel else null,
                    isLoggedIn = isLoggedIn,
                )

                Spacer(modifier = Modifier.height(32.dp))

                // Auto-focus is requested only on the guest card, so the login button takes focus
                // when that card appears.
                LoginButton(
                    isLoggedIn = isLoggedIn,
                    autoFocus = !isLoggedIn,
                    onClick = onLoginClick,
                )
            }
        },
    )
}

/**
 * Clips a 60dp box to a circle with a 2dp border and fills it with a Glide image, applying
 * circleCrop to the Glide request as well.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun AvatarSection(
    avatarUrl: String,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(60.dp)
            .clip(avatarBorderShape)
            .border(2.dp, Color.Lavender60, avatarBorderShape),
        contentAlignment = Alignment.Center,
    ) {
        // The model is either the URL string or a drawable resource id; a blank URL selects the
        // drawable, which also serves as the loading placeholder.
        GlideImage(
            model = avatarUrl.takeIf { it.isNotBlank() }
                ?: R.drawable.tv_ic_navigation_profile,
            contentDescription = "avatar",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            loading = placeholder(R.drawable.tv_ic_navigation_profile),
            requestBuilderTransform = {
                it.circleCrop()
            },
        )
    }
}

/**
 * Derives plan and age-verification texts from the member model and lays out three label and value
 * rows.
 */
@Composable
private fun AccountInfoSection(
    accountId: String,
    memberModel: MemberDataModel?,
    isLoggedIn: Boolean,
    modifier: Modifier = Modifier,
) {
    // Order matters: the guest check comes before the null check. After that, type 0 or 1 shows
    // the free plan and every other value the paid plan, e.g. type 2 shows paid.
    val planText = when {
        !isLoggedIn -> stringResource(R.string.tv_profile_guest_member_plan)
        memberModel == null -> "—"
        memberModel.type == 1 || memberModel.type == 0 ->
            stringResource(R.string.tv_profile_member_plan_free)
        else -> stringResource(R.string.tv_profile_member_plan_paid)
    }
    // Not tied to isLoggedIn; only a non-null member with ageAuthGranted true shows as verified.
    val ageAuthText = when {
        memberModel == null -> stringResource(R.string.tv_profile_age_not_verified)
        memberModel.ageAuthGranted ->
            stringResource(R.string.tv_profile_age_verified)
        else -> stringResource(R.string.tv_profile_age_not_verified)
    }

    // Rows are left-aligned, indented 56dp from the card's inner start edge and spaced 8dp apart.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 56.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // A blank account id is shown as an em dash.
        AccountInfoRow(
            label = stringResource(R.string.tv_profile_member_account_label),
            value = accountId.ifBlank { "—" },
        )
        AccountInfoRow(
            label = stringResource(R.string.tv_profile_member_plan_label),
            value = planText,
        )
        AccountInfoRow(
            label = stringResource(R.string.tv_profile_age_verification_label),
            value = ageAuthText,
        )
    }
}

/**
 * Shows a bold label followed by its value, with an 8dp gap, both at 12sp.
 */
@Composable
private fun AccountInfoRow(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = value,
            fontSize = 12.sp,
        )
    }
}

@Composable
private fun LoginButton(
    isLoggedIn: Boolean,
    autoFocus: Boolean = false,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the same requester survives recompositions and stays tied to the button's
    // modifier.
    val focusRequester = remember { FocusRequester() }
    if (autoFocus) {
        // Keyed on Unit, so focus is requested once when this effect enters composition; effects
        // run after the composition is applied, when the requester is already attached to the
        // button.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }
    Button(
        onClick = onClick,
        modifier = modifier
            .width(100.dp)
            .height(40.dp)
            .then(
                if (autoFocus) {
                    // The modifier and the effect are gated by the same flag, so requestFocus is
                    // only called on a requester that is attached.
                    Modifier.focusRequester(focusRequester)
                } else {
                    Modifier
                },
            ),
        shape = ButtonDefaults.shape(shape = RoundedCornerShape(12.dp)),
        colors = ButtonDefaults.colors(
            containerColor = Color.Arsenic,
            contentColor = Color.Ghost,
            focusedContainerColor = Color.Gainsboro,
            focusedContentColor = Color.NightRider,
        ),
        contentPadding = PaddingValues(vertical = 8.dp),
        content = {
            Text(
                text = if (isLoggedIn) {
                    // The label depends on isLoggedIn, while the click always invokes the onClick
                    // passed in.
                    stringResource(R.string.tv_action_logout)
                } else {
                    stringResource(R.string.tv_action_login)
                },
                modifier = Modifier.fillMaxSize(),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        },
    )
}

/**
 * The corner size is 50 percent, so the square 60dp avatar box becomes a circle.
 */
private val avatarBorderShape = androidx.compose.foundation.shape.RoundedCornerShape(50)
/**
 * Shared 24dp inset used by both the title and the logo in the screen corners.
 */
private val screenPadding = PaddingValues(24.dp)

@Preview
@Composable
private fun TvProfileScreenLoggedOutPreview() {
    // Guest preview: the login state alone selects the guest branch, so the Loading flows are
    // never shown.
    TvAppTheme {
        TvProfileScreenContent(
            profileUiState = ProfileUiState(
                model = flowOf(RequestState.Loading),
            ),
            memberUiState = MemberUiState(
                model = flowOf(RequestState.Loading),
            ),
            loginState = LoginState.LoggedOut,
            onLoginClick = { },
        )
    }
}

@Preview
@Composable
private fun TvProfileScreenLoggedInPreview() {
    TvAppTheme {
        // Logged-in preview: the profile succeeds with only a user id, and the member flow stays
        // Loading, so the plan row shows an em dash and age shows not verified.
        TvProfileScreenContent(
            profileUiState = ProfileUiState(
                model = flowOf(
                    RequestState.Success(
                        ProfileUiModel(
                            userId = "SampleUser",
                        ),
                    ),
                ),
            ),
            memberUiState = MemberUiState(
                model = flowOf(RequestState.Loading),
            ),
            loginState = LoginState.LoggedIn,
            onLoginClick = { },
        )
    }
}
