/*
 * Shows a full-screen dialog that asks the viewer to accept a content rating before playback, over
 * a dimmed background image. TvPlaybackRatingAgreeScreen owns the dialog's visibility flag. It
 * wraps each caller callback so the dialog closes before that callback runs.
 * PlaybackRatingAgreeContent lays out the title, a colored rating badge and one of two bodies:
 * agree and disagree buttons, or, when enabled is true, a single button that opens
 * TvAgeAuthGuideScreen. RatingAgreeBackground blurs the image either with a Compose modifier or
 * through a Glide transformation, depending on API level.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import tw.com.lanvotix.android.animad.tv.compose.component.button.TvActionButton
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.util.BlurTransformation
import tw.com.lanvotix.android.animad.tv.constant.Color
import androidx.tv.material3.Text as SectionTitleText

/**
 * Applied inside the full-screen box, so the title and the centered column both keep 24dp from
 * every edge.
 */
private val screenPadding = PaddingValues(24.dp)

@Composable
fun TvPlaybackRatingAgreeScreen(
    titleText: String,
    subtitleText: String,
    backgroundUrl: String,
    ratingText: String,
    rating: Int,
    descriptionText: String,
    enabled: Boolean = false,
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
    onVerifyDone: () -> Unit = onDisagree
) {
    // Starts true on first composition. Once any wrapped callback sets it false, the Dialog leaves
    // composition and stays gone for as long as this composable stays in composition.
    var showDialog by remember { mutableStateOf(true) }

    if (showDialog) {
        // A back press calls the unwrapped callbacks: onVerifyDone when enabled is true, otherwise
        // onDisagree. Because onVerifyDone defaults to onDisagree, a caller that passes neither
        // gets onDisagree in both modes. usePlatformDefaultWidth = false lets the content span the
        // whole screen.
        Dialog(
            onDismissRequest = if (enabled) onVerifyDone else onDisagree,
            properties = DialogProperties(dismissOnBackPress = true, usePlatformDefaultWidth = false)
        ) {
            // Each callback first clears showDialog and then forwards, so the dialog is already
            // set to close when the caller reacts.
            PlaybackRatingAgreeContent(
                titleText = titleText,
                subtitleText = subtitleText,
                backgroundUrl = backgroundUrl,
                ratingText = ratingText,
                rating = rating,
                descriptionText = descriptionText,
                enabled = enabled,
                onAgree = { showDialog = false; onAgree() },
                onDisagree = { showDialog = false; onDisagree() },
                onVerifyDone = { showDialog = false; onVerifyDone() }
            )
        }
    }
}

@Composable
private fun PlaybackRatingAgreeContent(
    titleText: String,
    subtitleText: String,
    backgroundUrl: String,
    ratingText: String,
    rating: Int,
    descriptionText: String,
    enabled: Boolean,
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
    onVerifyDone: () -> Unit
) {
    // This requester is attached to the age-verification button in the enabled branch and to the
    // onAgree button otherwise, so whichever branch is shown gives it a target.
    val defaultFocusRequester = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once on entry and is not requested again if enabled
    // later changes.
    LaunchedEffect(Unit) { defaultFocusRequester.requestFocus() }

    // Controls the guide screen. Its onDismiss only clears this flag, which returns to this layout
    // while the dialog stays open.
    var showAgeAuth by remember { mutableStateOf(false) }

    if (showAgeAuth) {
        TvAgeAuthGuideScreen(
            title = titleText,
            ratingLabel = ratingText,
            ratingLevel = rating,
            ratingTxt = descriptionText,
            onDismiss = { showAgeAuth = false }
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first, so the padded content box below is layered on top of it.
        RatingAgreeBackground(backgroundUrl = backgroundUrl)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(screenPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // The template "$titleText" produces the same string as titleText.
            SectionTitleText(
                text = "$titleText",
                modifier = Modifier.align(Alignment.TopStart),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 36.sp
                )
            )
            // Limits the column to 60% of the padded width, centered in the box, so long
            // description text wraps within that width.
            Box(modifier = Modifier.align(Alignment.Center).fillMaxWidth(.6f)) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier
            ) {
                RatingBadge(ratingText = ratingText, rating = rating)
                Spacer(Modifier.height(16.dp))
                // When enabled is true, only the description and the guide button are shown, with
                // no agree or disagree button. Leaving the dialog then goes through the dismiss
                // path above.
                if (enabled) {
                    // An empty descriptionText falls back to a fixed built-in sentence. The other
                    // branch uses the same fallback, but with a 36sp line height instead of 32sp.
                    SectionTitleText(
                        text = descriptionText.ifEmpty {
                            "\u672c\u7bc0\u76ee\u542b\u6709\u9650\u5236\u7d1a\u5167\u5bb9\uff0c\u8acb\u78ba\u8a8d\u60a8\u5df2\u9054\u6cd5\u5b9a\u5e74\u9f61\u5f8c\u518d\u7e7c\u7e8c\u89c0\u770b\u3002"
                        },
                        color = androidx.compose.ui.graphics.Color(0xFFCCCCCC),
                        fontSize = 24.sp,
                        lineHeight = 32.sp
                    )
                    Spacer(Modifier.height(32.dp))
                    TvActionButton(
                        text = "\u5982\u4f55\u5b8c\u6210\u5e74\u9f61\u9a57\u8b49\uff1f",
                        icon = Icons.Filled.Lock,
                        onClick = { showAgeAuth = true },
                        modifier = Modifier.focusRequester(defaultFocusRequester),
                        enabled = true
                    )
                } else {
                    SectionTitleText(
                        text = descriptionText.ifEmpty {
                            "\u672c\u7bc0\u76ee\u542b\u6709\u9650\u5236\u7d1a\u5167\u5bb9\uff0c\u8acb\u78ba\u8a8d\u60a8\u5df2\u9054\u6cd5\u5b9a\u5e74\u9f61\u5f8c\u518d\u7e7c\u7e8c\u89c0\u770b\u3002"
                        },
                        color = androidx.compose.ui.graphics.Color(0xFFCCCCCC),
                        fontSize = 24.sp,
                        lineHeight = 36.sp
                    )
                    Spacer(Modifier.height(32.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier
                    ) {
                        // Both buttons are a fixed 100 by 44dp, with their text filling them and
                        // 16dp between them. Only this one carries the focus requester, so it
                        // receives initial focus.
                        TvActionButton(
                            text = "\u540c\u610f",
                            onClick = onAgree,
                            modifier = Modifier
                                .width(100.dp).height(44.dp)
                                .focusRequester(defaultFocusRequester),
                            textModifier = Modifier.fillMaxSize()
                        )
                        TvActionButton(
                            text = "\u4e0d\u540c\u610f",
                            onClick = onDisagree,
                            modifier = Modifier.width(100.dp).height(44.dp),
                            textModifier = Modifier.fillMaxSize()
                        )
                    }
                }
            }
            }
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun RatingAgreeBackground(backgroundUrl: String) {
    // The BlackRust fill is what shows when backgroundUrl is empty, since no image is requested
    // then, and while the image is loading.
    Box(modifier = Modifier.fillMaxSize().background(Color.BlackRust)) {
        // Modifier.blur only takes effect on API 31+; older devices blur the bitmap in Glide instead
        val blurSupported = Build.VERSION.SDK_INT >= 31
        // On API 31 and above the blur is applied at draw time to the whole image.
        val blurModifier = if (blurSupported) {
            Modifier.blur(24.dp)
        } else {
            Modifier
        }
        // An empty URL skips the Glide request entirely.
        if (backgroundUrl.isNotEmpty()) {
            GlideImage(
                model = backgroundUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().then(blurModifier),
                contentScale = ContentScale.Crop,
                requestBuilderTransform = { original ->
                    applyBackgroundTransform(
                        blur = blurSupported,
                        builder = original
                    )
                }
            )
        }
        // Drawn over the image, this gradient runs from BlackRust at the top to transparent at the
        // bottom, darkening the area behind the top-start title.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.BlackRust,
                            Color.Transparent
                        )
                    )
                )
        )
    }
}

/**
 * The flag is read in reverse. When blur is true, Modifier.blur already handles blurring, so only
 * centerCrop is applied. When false, BlurTransformation runs after CenterCrop on the loaded
 * bitmap.
 */
private fun <T> applyBackgroundTransform(
    blur: Boolean,
    builder: RequestBuilder<T>
): RequestBuilder<T> = if (blur) {
    builder.centerCrop()
} else {
    builder.transform(CenterCrop(), BlurTransformation())
}

@Composable
private fun RatingBadge(ratingText: String, rating: Int, modifier: Modifier = Modifier) {
    Box(modifier = modifier) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
        ) {
            // Draws an 8 by 32dp bar. RoundedCornerShape(50) means 50 percent, which gives a 4dp
            // corner radius, a fully rounded pill.
            Box(
                modifier = Modifier.width(8.dp).height(32.dp).background(
                        ratingBarColor(rating),
                        RoundedCornerShape(50)
                    )
            )
            Spacer(Modifier.width(8.dp))
            SectionTitleText(ratingText, color = Color.White, fontSize = 22.sp)
        }
    }
}

/**
 * Ratings 1 to 4 each get their own color, and 5 and 6 both get red. Any other value, for example
 * 0 or 7, returns Transparent, so the bar is invisible but its 8dp width plus the spacer still
 * shift the label right.
 */
private fun ratingBarColor(rating: Int): androidx.compose.ui.graphics.Color = when (rating) {
    1 -> Color.RatingGreen
    2 -> Color.RatingBlue
    3 -> Color.RatingAmber
    4 -> Color.RatingOrange
    5, 6 -> Color.RatingRed
    else -> Color.Transparent
}

/**
 * Each of the three previews composes only an empty BasicText inside TvAppTheme, so none of them
 * renders this screen's content.
 */
@Preview
@Composable
private fun TvPlaybackRatingAgreePreview() {
    TvAppTheme {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            BasicText("")
        }
    }
}

@Preview
@Composable
private fun TvPlaybackRatingAgreeRestrictedPreview() {
    TvAppTheme {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            BasicText("")
        }
    }
}

@Preview
@Composable
private fun TvPlaybackRatingAgeAuthRequiredPreview() {
    TvAppTheme {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            BasicText("")
        }
    }
}
