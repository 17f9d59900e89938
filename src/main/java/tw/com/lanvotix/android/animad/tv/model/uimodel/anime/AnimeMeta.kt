/*
 * Immutable per-anime details with defaults: identifiers, subscription flag, view count and
 * highlight tag.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class AnimeMeta(
  val animeSn: Long = 0,
  val videoSn: Long = 0,
  val subscribed: Boolean = false,
  val viewCount: Int = 0,
  val highlightTag: HighlightTag = HighlightTag()
)
