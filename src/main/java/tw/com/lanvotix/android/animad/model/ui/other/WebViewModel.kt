/*
 * Web page target in three kinds, each only a URL; being sealed, a when over them can be
 * exhaustive.
 */
package tw.com.lanvotix.android.animad.model.ui.other

sealed class WebViewModel(open val url: String) {
    data class ArticleDetail(override val url: String) : WebViewModel(url)
    data class ArticleList(override val url: String) : WebViewModel(url)
    data class CommonUrl(override val url: String) : WebViewModel(url)
}
