/*
 * Pairs a title and image with SubscribedAnimeMeta; info is passed in, not derived from meta.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class SubscribedAnimeUiModel(
    val title: String = "",
    val info: String = "",
    val imageUrl: String = "",
    val meta: SubscribedAnimeMeta = SubscribedAnimeMeta(),
)
