/*
 * Dispatches one stored target to one of many unrelated functions, chosen by an integer kind fixed
 * at construction, so a single callback class can stand in for many different zero-argument
 * lambdas. Each invocation casts the target to the type its kind expects and returns whatever that
 * function returns, unchanged. Both fields are set once and never reassigned here, so repeated
 * calls always reach the same function with the same target.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.BasicTextKt
import androidx.compose.foundation.text.CoreTextFieldKt
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.input.internal.InputMethodManagerImpl
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.material.ripple.AndroidRippleIndicationInstance
import androidx.compose.material.ripple.AndroidRippleNode
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalWideNavigationRailState
import androidx.compose.material3.TwoRowsTopAppBarOverrideScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.window.DialogWindowProvider
import androidx.lifecycle.CoroutineLiveData
import androidx.media3.cast.MediaRouteButtonState

import com.airbnb.lottie.compose.LottieAnimationState

import kotlin.jvm.internal.KTypeParameterBase
import kotlin.time.AbstractLongTimeSource

import tw.com.lanvotix.android.animad.AnimadApplication
import tw.com.lanvotix.android.animad.iap.IapClient
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryProgressUiModel
import tw.com.lanvotix.android.animad.party.embed.player.EmbedPlayer
import tw.com.lanvotix.android.animad.party.embed.ui.compose.player.EmbedPlayerKt
import tw.com.lanvotix.android.animad.tv.compose.component.widget.LoadingKt
import tw.com.lanvotix.android.animad.ui.compose.component.card.HistoryCardKt
import tw.com.lanvotix.android.animad.viewModel.anime.AniChannelViewModelImpl
import tw.com.lanvotix.android.animad.viewModel.anime.BangumiAnimeViewModelImpl
import tw.com.lanvotix.android.animad.viewModel.anime.BangumiScheduleViewModelImpl
import tw.com.lanvotix.android.animad.viewModel.anime.ContinueWatchAnimeViewModelImpl
import tw.com.lanvotix.android.animad.viewModel.anime.EditorChoiceAnimeViewModelImpl
import tw.com.lanvotix.android.animad.viewModel.anime.HotAnimeViewModelImpl

// Shared zero-argument callback; kind selects which function runs on the target.
class SwitchInvoker(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : () -> Any? {

    /**
     * Kind and target are read into locals once, and the when then picks exactly one branch, so
     * each call runs a single function.
     */
    override fun invoke(): Any? {
        val kind = this.kind
        val target = this.target
        return when (kind) {
            // The cast happens before the call, so a target of the wrong type for its kind fails
            // with ClassCastException. A null target fails as well, since every cast here is to a
            // non-null type.
            0 -> AbstractLongTimeSource.a(target as AbstractLongTimeSource)
            1 -> AndroidRippleIndicationInstance.b(target as AndroidRippleIndicationInstance)
            2 -> AndroidRippleNode.a(target as AndroidRippleNode)
            3 -> AndroidTextContextMenuToolbarProvider.g(target as TextContextMenuDataProvider)
            // Kinds 4, 6, 7, 9, 17 and 20 all route to a view model's provideValue, each through
            // its own view model class. The kind number and the target's class must therefore be
            // chosen together.
            4 -> AniChannelViewModelImpl.provideValue(target as AniChannelViewModelImpl)
            5 -> AnimadApplication.provideValue(target as AnimadApplication)
            6 -> BangumiAnimeViewModelImpl.provideValue(target as BangumiAnimeViewModelImpl)
            7 -> BangumiScheduleViewModelImpl.provideValue(target as BangumiScheduleViewModelImpl)
            8 -> BasicTextKt.c(target as AnnotatedString)
            9 -> ContinueWatchAnimeViewModelImpl.provideValue(target as ContinueWatchAnimeViewModelImpl)
            10 -> CoreTextFieldKt.l(target as Orientation)
            11 -> CoreTextFieldKt.i(target as LegacyTextFieldState)
            12 -> CoroutineLiveData.a(target as CoroutineLiveData<*>)
            13 -> DatePickerColors.a(target as DatePickerColors)
            14 -> DefaultTextContextMenuDropdownProvider_androidKt.g(target as TextContextMenuSession)
            15 -> DefaultTwoRowsTopAppBarOverride.j(target as TwoRowsTopAppBarOverrideScope)
            16 -> DrawerState.c(target as DrawerState)
            17 -> EditorChoiceAnimeViewModelImpl.provideValue(target as EditorChoiceAnimeViewModelImpl)
            18 -> EmbedPlayerKt.playerValue(target as EmbedPlayer)
            19 -> HistoryCardKt.progressValue(target as HistoryProgressUiModel)
            20 -> HotAnimeViewModelImpl.provideValue(target as HotAnimeViewModelImpl)
            21 -> IapClient.provideValue(target as IapClient)
            22 -> InputMethodManagerImpl.a(target as InputMethodManagerImpl)
            23 -> KTypeParameterBase.a(target as KTypeParameterBase)
            24 -> LegacyTextInputMethodRequest.a(target as LegacyTextInputMethodRequest)
            // Kinds 25 and 26 both call into LoadingKt but take different target types, so
            // swapping their numbers would fail at the cast rather than at the call.
            25 -> LoadingKt.windowValue(target as DialogWindowProvider)
            26 -> LoadingKt.animationValue(target as LottieAnimationState)
            // Kind 27 is the last explicit case. Any other value, including negative numbers and
            // 28 or above, falls through to the ModalWideNavigationRailState branch below, so an
            // unknown kind shows up only as a cast failure when its target has another type.
            27 -> MediaRouteButtonState.a(target as MediaRouteButtonState)
            else -> ModalWideNavigationRailState.b(target as ModalWideNavigationRailState)
        }
    }
}
