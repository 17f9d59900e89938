/*
 * Holds an article's url, title and pic, all defaulting to empty strings.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.article

data class ArticleDataModel(
    val url: String = "",
    val title: String = "",
    val pic: String = ""
)
