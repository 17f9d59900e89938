/*
 * Builds preview content for the profile screen by giving TvProfileScreenContent fixed state in
 * two variants. The logged-out variant has both the profile and member requests still loading. The
 * logged-in variant has both requests already successful. Each state wraps one value in flowOf, so
 * its flow emits once and then completes. The action lambda passed to the screen calls an empty
 * function, so interactions in a preview do nothing.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.flowOf
import tw.com.lanvotix.android.animad.tv.model.datamodel.user.MemberDataModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.user.ProfileUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.MemberUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.ProfileUiState

// Preview content for the profile screen in its logged-in and logged-out states.
internal object ComposableSingletonsTvProfileScreenKt {
    /**
     * Empty callback for the logged-out preview, so any action the screen fires there has no
     * effect.
     */
    public fun loggedOutPreviewAction(): Unit {
    }

    public fun loggedInPreviewAction(): Unit {
    }

    /**
     * The same Loading value feeds both the profile and member state, so the logged-out screen
     * shows both requests in progress.
     */
    internal val loggedOutPreviewContent: @Composable () -> Unit = {
        val requestState = RequestState.Loading
        val profileUiState = ProfileUiState(flowOf(requestState))
        val memberUiState = MemberUiState(flowOf(requestState))
        TvProfileScreenContent(
            profileUiState,
            memberUiState,
            LoginState.LoggedOut,
            { loggedOutPreviewAction() }
        )
    }

    /**
     * Profile state succeeds at once with a fixed ProfileUiModel, and member state succeeds with
     * coins = 1 and bso = false, so the logged-in layout shows data.
     */
    internal val loggedInPreviewContent: @Composable () -> Unit = {
        val profileUiState = ProfileUiState(
            flowOf(
                RequestState.Success(
                    ProfileUiModel(
                        "https://avatar.example/s/default.png",
                        "https://avatar.example/s/default.png",
                        "userID_is_here",
                        "用戶暱稱"
                    )
                )
            )
        )
        val memberUiState = MemberUiState(
            flowOf(
                RequestState.Success(
                    MemberDataModel(
                        coins = 1,
                        bso = false
                    )
                )
            )
        )
        TvProfileScreenContent(
            profileUiState,
            memberUiState,
            LoginState.LoggedIn,
            { loggedInPreviewAction() }
        )
    }
}
