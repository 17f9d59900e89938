/*
 * Builds a ComposeView that hosts the rating agreement screen inside TvAppTheme and attaches it to
 * the given parent. The Java-facing parameters take plain Runnables, which are wrapped as Kotlin
 * lambdas for the screen.
 */
package tw.com.lanvotix.android.animad.tv.ui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView

import tw.com.lanvotix.android.animad.tv.compose.screen.TvPlaybackRatingAgreeScreen
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.model.parser.screen.mapRatingToLabel

/**
 * Shows the TV rating agreement screen over the player's frame and returns its view, which the
 * caller removes when it is done with it.
 */
object RatingScreenHelper {

    @JvmStatic
    fun show(
        parent: ViewGroup,
        animeTitle: String,
        videoTitle: String,
        imageUrl: String,
        rating: Int,
        ratingDesc: String,
        ageAuthRequired: Boolean,
        onAgree: Runnable,
        onDisagree: Runnable
    ): View {
        val view = ComposeView(parent.context)
        view.setContent {
            TvAppTheme {
                // The numeric rating is passed twice, once raw and once turned into display text
                // by `mapRatingToLabel`. ageAuthRequired drives the screen's enabled flag.
                TvPlaybackRatingAgreeScreen(
                    titleText = animeTitle,
                    subtitleText = videoTitle,
                    backgroundUrl = imageUrl,
                    ratingText = mapRatingToLabel(rating),
                    rating = rating,
                    descriptionText = ratingDesc,
                    enabled = ageAuthRequired,
                    onAgree = { onAgree.run() },
                    onDisagree = { onDisagree.run() }
                )
            }
        }
        // The view is added only after its content is set. Agreeing or disagreeing just runs the
        // callbacks; this helper does not remove the view itself.
        parent.addView(view)
        return view
    }
}
