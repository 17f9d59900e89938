package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.Composable

/**
 * Composable lambdas shared by [TvAgeAuthGuideScreen].
 * */
internal object ComposableSingletonsTvAgeAuthGuideScreenKt {

    /**
     * Age auth guide content filled with sample data.
     * */
    val ageAuthGuideContentSample = @Composable {
        // All four arguments are fixed literals, so this content never reflects the episode being
        // played.
        AgeAuthGuideContent(
            "夢想成為魔法少女 [年齡限制版] [1]",
            "限制級",
            5,
            "未滿18歲者不宜觀賞，內容可能包含強烈裸露、性聯想、恐怖、血腥等，必須通過年齡驗證。",
        )
    }
}
