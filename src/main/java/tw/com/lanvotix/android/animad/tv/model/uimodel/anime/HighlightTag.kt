/*
 * Five boolean flags plus an edition string; flags default to false, edition to empty.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class HighlightTag(
    val bilingual: Boolean = false,
    val series: Boolean = false,
    val edition: String = "",
    val vipOnly: Boolean = false,
    val newAdded: Boolean = false,
    val newUpdated: Boolean = false,
)
