/*
 * Display fields for one anime; strings default to empty and meta defaults to AnimeMeta().
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class AnimeUiModel(
    val title: String = "",
    val info: String = "",
    val imageUrl: String = "",
    val meta: AnimeMeta = AnimeMeta()
)
