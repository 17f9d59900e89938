/*
 * Shows a modal loading indicator: a small rounded box in a full-window dialog that back press and
 * outside taps cannot close, playing a looping Lottie animation. After each composition the dialog
 * window is dimmed to half and given a transparent background. The animation uses a composition
 * from the theme when one is provided, otherwise it loads a raw resource. With autoDismiss, a
 * one-second timer and a near-end-of-loop check both try to call onDismissed, and a shared
 * remembered flag lets only the first one call it.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget

import androidx.compose.foundation.background
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.delay
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.theme.LocalLoadingLottieComposition
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.util.LogComposition
import kotlin.time.Duration.Companion.milliseconds

/**
 * The background and the border both use this shape, so the fill and the 1dp outline follow the
 * same 8dp corners.
 */
private val LoadingDialogShape = RoundedCornerShape(8.dp)

/**
 * A loading indicator shown in a non-dismissable dialog.
 * When [autoDismiss] is set, [onDismissed] is called once after a short delay
 * or when the animation is nearly finished.
 */
@Composable
fun ShowLoading(
    modifier: Modifier = Modifier,
    autoDismiss: Boolean = false,
    onDismissed: () -> Unit = {},
) {
    LogComposition("ShowLoading", "ShowLoading")

    // onDismissRequest does nothing and back/outside dismissal is off, so the dialog closes only
    // when the caller stops composing it. usePlatformDefaultWidth=false lets the box keep its own
    // 200dp width.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        // Inside a Compose Dialog, the content view's parent implements DialogWindowProvider,
        // which exposes the platform window; otherwise the as? cast yields null.
        val dialogWindowProvider = LocalView.current.parent as? DialogWindowProvider
        // SideEffect runs after every successful composition, so the dim and background are
        // reapplied on each recomposition.
        SideEffect {
            with(dialogWindowProvider?.window) {
                this ?: return@with
                setDimAmount(0.5f)
                // The transparent window background leaves only the rounded box visible over the
                // 50% dim.
                setBackgroundDrawableResource(android.R.color.transparent)
            }
        }

        Box(
            modifier = modifier
                .width(200.dp)
                .height(74.dp)
                .background(Color.NightRider, LoadingDialogShape)
                .border(BorderStroke(1.dp, Color.WhiteAlpha10), LoadingDialogShape)
                .padding(horizontal = 32.dp, vertical = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A theme-provided composition is used first. rememberLottieComposition's value stays
            // null until parsing finishes, so nothing is drawn until then.
            val composition = LocalLoadingLottieComposition.current ?: run {
                val spec = LottieCompositionSpec.RawRes(R.raw.anim_ptr_fit)
                rememberLottieComposition(spec).value
            }

            // IterateForever loops the animation, so progress wraps from near 1 back to 0 on every
            // cycle.
            val state = animateLottieCompositionAsState(composition = composition, iterations = LottieConstants.IterateForever)

            LottieAnimation(
                composition = composition,
                progress = { state.progress },
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )

            // Both dismissal paths share this flag, and it survives recomposition.
            var dismissed by remember { mutableStateOf(false) }

            if (autoDismiss && !dismissed) {
                // Keyed on Unit, this effect starts once while the branch stays composed and fires
                // after one second unless the other path already has.
                LaunchedEffect(Unit) {
                    delay(1000.milliseconds)
                    if (!dismissed) {
                        dismissed = true
                        onDismissed()
                    }
                }

                // Progress is read during composition, so this is checked as the animation
                // advances; for example, at 0.995 the branch composes and its effect fires at
                // once.
                if (state.progress >= 0.99f) {
                    LaunchedEffect(Unit) {
                        // Checking the flag again stops a second call if the timer already fired.
                        if (!dismissed) {
                            dismissed = true
                            onDismissed()
                        }
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun ShowLoadingPreview() = TvAppTheme {
    // With the default autoDismiss=false, the preview loops without calling back.
    ShowLoading()
}
