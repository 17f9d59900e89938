/*
 * Holds tags grouped as rows plus a selection cap that defaults to one.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class FilterTagsModel(
    val tagsList: List<List<TagModel>> = emptyList(),
    val maxTagsSelectable: Int = 1,
)
