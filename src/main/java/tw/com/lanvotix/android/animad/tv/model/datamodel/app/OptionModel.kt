/*
 * Pairs an option's string id with its image and label resource ids.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.app

data class OptionModel(
    val id: String,
    val imageResId: Int,
    val labelResId: Int
)
