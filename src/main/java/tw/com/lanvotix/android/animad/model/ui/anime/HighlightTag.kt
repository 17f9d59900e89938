/*
 * Five boolean flags defaulting to false plus an edition string; data-class equality compares all
 * six.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class HighlightTag(
    val bilingual: Boolean = false,
    val series: Boolean = false,
    val edition: String = "",
    val vipOnly: Boolean = false,
    val newAdded: Boolean = false,
    val newUpdated: Boolean = false
)
