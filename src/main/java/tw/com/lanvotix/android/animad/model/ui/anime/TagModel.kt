/*
 * Pairs a numeric id with a label; the id defaults to -1.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class TagModel(
    val id: Int = -1,
    val label: String = "",
)
