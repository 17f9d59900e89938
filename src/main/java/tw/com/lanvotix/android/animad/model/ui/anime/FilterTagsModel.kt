/*
 * Groups tags as a list of lists, capping selections at one by default.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class FilterTagsModel(
    val tagsList: List<List<TagModel>> = listOf(),
    val maxTagsSelectable: Int = 1
)
