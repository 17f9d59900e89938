/*
 * Bundles article url, title and pic; every field has a default.
 */
package tw.com.lanvotix.android.animad.domain.model.article

data class ArticleDataModel(
    val url: String = "",
    val title: String = "",
    val pic: String = ""
)
