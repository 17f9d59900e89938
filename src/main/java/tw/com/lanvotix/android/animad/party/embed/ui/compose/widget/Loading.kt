/*
 * Shows a Lottie animation from a raw resource as a loading indicator, sized through the modifier
 * and fitted by the chosen content scale, looping forever unless the caller sets a count.
 */
package tw.com.lanvotix.android.animad.party.embed.ui.compose.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import tw.com.lanvotix.android.animad.R

@Composable
fun AnimatedLoading(
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Fit,
    iterations: Int = LottieConstants.IterateForever
) {
    val composition = rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.anim_ptr_fit)
    )
    // The composition is null until the resource finishes loading, so nothing is drawn at first
    // and the animation appears once it is ready.
    LottieAnimation(
        composition = composition.value,
        modifier = modifier,
        iterations = iterations,
        contentScale = scale
    )
}
