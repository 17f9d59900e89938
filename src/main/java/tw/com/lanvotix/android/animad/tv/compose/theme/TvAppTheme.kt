/*
 * Puts app content under the TV Material theme with font padding turned off in every text style,
 * and passes a Lottie loading animation down the tree. TvAppTheme loads the animation from a raw
 * resource, installs TvTypography through MaterialTheme, then provides the composition's current
 * value around the caller's content. Readers get null until loading finishes. Because the local is
 * static, a new value recomposes everything inside the provider.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

import tw.com.lanvotix.android.animad.R

import androidx.tv.material3.Typography
import androidx.tv.material3.MaterialTheme

/**
 * Only switches off Android's extra font padding, so merging it onto a style keeps that style's
 * size, weight and spacing.
 */
private val NoPadStyle = TextStyle(
    platformStyle = PlatformTextStyle(
        includeFontPadding = false
    )
)

private val defaultTypography = Typography()

/**
 * Each of the fifteen slots is rebuilt here. A slot left out would take the library default with
 * padding still on.
 */
private val TvTypography = Typography(
    displayLarge = defaultTypography.displayLarge.merge(NoPadStyle),
    displayMedium = defaultTypography.displayMedium.merge(NoPadStyle),
    displaySmall = defaultTypography.displaySmall.merge(NoPadStyle),
    headlineLarge = defaultTypography.headlineLarge.merge(NoPadStyle),
    headlineMedium = defaultTypography.headlineMedium.merge(NoPadStyle),
    headlineSmall = defaultTypography.headlineSmall.merge(NoPadStyle),
    titleLarge = defaultTypography.titleLarge.merge(NoPadStyle),
    titleMedium = defaultTypography.titleMedium.merge(NoPadStyle),
    titleSmall = defaultTypography.titleSmall.merge(NoPadStyle),
    bodyLarge = defaultTypography.bodyLarge.merge(NoPadStyle),
    bodyMedium = defaultTypography.bodyMedium.merge(NoPadStyle),
    bodySmall = defaultTypography.bodySmall.merge(NoPadStyle),
    labelLarge = defaultTypography.labelLarge.merge(NoPadStyle),
    labelMedium = defaultTypography.labelMedium.merge(NoPadStyle),
    labelSmall = defaultTypography.labelSmall.merge(NoPadStyle),
)

/**
 * Defaults to null, so a read outside TvAppTheme gets null just like a read during loading.
 */
val LocalLoadingLottieComposition = staticCompositionLocalOf<LottieComposition?> { null }

@Composable
fun TvAppTheme(
    content: @Composable () -> Unit
) {
    // The result is remembered, so recomposition does not restart loading.
    val composition = rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(R.raw.anim_ptr_fit)
    )

    MaterialTheme(
        typography = TvTypography
    ) {
        // Nested inside MaterialTheme, so content sees both the typography and the composition.
        CompositionLocalProvider(
            value = LocalLoadingLottieComposition provides composition.value,
            content = content
        )
    }
}
