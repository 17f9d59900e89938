/*
 * Composable functions that each render the playback detail content with fixed sample inputs. Five
 * build a model through createSampleModel with a different PlaybackActionState and pass it with
 * the Idle screen, an empty error message, LoggedOut and no-op callbacks. The last calls
 * TvPaymentScreen with no arguments.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.Composable
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.uistate.PlaybackActionState
import tw.com.lanvotix.android.animad.tv.state.uistate.PlaybackDetailScreen

internal object `ComposableSingletons$TvPlaybackDetailScreenKt` {

    @Composable
    fun playPreview() {
        // Only this action state differs between the five detail functions, so adding another
        // state means copying a function and changing just this argument.
        val model = createSampleModel(PlaybackActionState.Play)
        // The empty lambdas mean any call to onPositive or onNegative has no effect in these
        // samples.
        PlaybackDetailContent(
            model = model,
            screen = PlaybackDetailScreen.Idle,
            errorMessage = "",
            loginState = LoginState.LoggedOut,
            onPositive = {},
            onNegative = {}
        )
    }

    @Composable
    fun vipRequiredPreview() {
        val model = createSampleModel(PlaybackActionState.VipRequired)
        PlaybackDetailContent(
            model = model,
            screen = PlaybackDetailScreen.Idle,
            errorMessage = "",
            loginState = LoginState.LoggedOut,
            onPositive = {},
            onNegative = {}
        )
    }

    @Composable
    fun parentModeRequiredPreview() {
        val model = createSampleModel(PlaybackActionState.ParentModeRequired)
        PlaybackDetailContent(
            model = model,
            screen = PlaybackDetailScreen.Idle,
            errorMessage = "",
            loginState = LoginState.LoggedOut,
            onPositive = {},
            onNegative = {}
        )
    }

    @Composable
    fun ageAuthRequiredPreview() {
        val model = createSampleModel(PlaybackActionState.AgeAuthRequired)
        PlaybackDetailContent(
            model = model,
            screen = PlaybackDetailScreen.Idle,
            errorMessage = "",
            loginState = LoginState.LoggedOut,
            onPositive = {},
            onNegative = {}
        )
    }

    @Composable
    fun loginRequiredPreview() {
        // LoginRequired is paired with LoggedOut, as in every other sample here, so the login
        // state passed never varies with the action state.
        val model = createSampleModel(PlaybackActionState.LoginRequired)
        PlaybackDetailContent(
            model = model,
            screen = PlaybackDetailScreen.Idle,
            errorMessage = "",
            loginState = LoginState.LoggedOut,
            onPositive = {},
            onNegative = {}
        )
    }

    /**
     * This is the only function here that goes through neither createSampleModel nor
     * PlaybackDetailContent.
     */
    @Composable
    fun paymentScreenPreview() {
        // All parameters left at their defaults
        TvPaymentScreen()
    }
}
