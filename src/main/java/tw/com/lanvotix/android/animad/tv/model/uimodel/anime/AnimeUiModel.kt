/*
 * Display item for an anime, where only imageUrl has no default.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class AnimeUiModel(
  val title: String = "",
  val info: String = "",
  val imageUrl: String,
  val meta: AnimeMeta = AnimeMeta()
)
