package tw.com.lanvotix.android.animad.model.ui.article

/**
 * Article card model of cover URL, title and click URL, all empty by default.
 */
data class Article(
    val coverUrl: String = "",
    val title: String = "",
    val clickUrl: String = ""
)
