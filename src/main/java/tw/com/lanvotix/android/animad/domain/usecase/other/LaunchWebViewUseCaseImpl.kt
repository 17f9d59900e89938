/*
 * Opens web content described by a WebViewModel and picks a path by its subtype. Plain URLs go
 * straight to WebViewActivity. For article details and lists, Static.openUrl takes over when
 * Static.isBahaAppInstalled is true. Otherwise details are rewritten into a mobile web-view URL
 * with screen parameters, and both kinds start WebViewActivity with enable_go_back set to false.
 */
package tw.com.lanvotix.android.animad.domain.usecase.other

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import java.util.Locale

import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.WebViewActivity
import tw.com.lanvotix.android.animad.model.ui.other.WebViewModel

class LaunchWebViewUseCaseImpl : LaunchWebViewUseCase {

    private fun launchWebView(context: Context, url: String) {
        val intent: Intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    private fun launchArticleDetail(context: Context, url: String) {
        val isBahaAppInstalled: Boolean = Static.isBahaAppInstalled(context)
        if (isBahaAppInstalled) {
            Static.openUrl(context, url)
            return
        }
        val uri: Uri = Uri.parse(url)
        // Returns without opening anything when the URL has no host. The gnn and home branches
        // also return when there is no last path segment.
        val host: String = uri.host ?: return
        // Host checks run in the order gnn, forum, home, so the first keyword found wins. A last
        // segment such as "12345.html" is cut at the first dot to give sn=12345.
        val webUrl: String = when {
            host.contains("gnn") -> {
                val lastPathSegment: String = uri.lastPathSegment ?: return
                String.format(
                    Locale.US,
                    "https://api.service.example/mobile_app/main/v3/gnn_detail_webview.php?sn=%s",
                    lastPathSegment.split(".").first()
                )
            }

            host.contains("forum") -> String.format(
                Locale.US,
                "https://api.service.example/mobile_app/forum/v4/c_webview.php?bsn=%s&snA=%s",
                uri.getQueryParameter("bsn"), uri.getQueryParameter("snA")
            )

            host.contains("home") -> {
                val lastPathSegment: String = uri.lastPathSegment ?: return
                String.format(
                    Locale.US,
                    "https://api.service.example/mobile_app/main/v1/home_creation_detail_webview.php?sn=%s",
                    lastPathSegment.split(".").first()
                )
            }

            else -> url
        }.let {
            // screenWidth is always appended, and darkTheme=1 only in dark mode. For example, a
            // width of 1080 in dark mode adds "&screenWidth=1080&darkTheme=1". The cast requires
            // the context to be an AppCompatActivity, or it throws.
            val formattedString: String = it +
                String.format(Locale.US, "&screenWidth=%d", Static.getScreenWidth(context as AppCompatActivity))
            if (Static.isDarkMode(context)) {
                return@let formattedString + "&darkTheme=1"
            }
            formattedString
        }
        val intent: Intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("url", webUrl)
        intent.putExtra("enable_go_back", false)
        context.startActivity(intent)
    }

    private fun launchArticleList(context: Context, url: String) {
        val isBahaAppInstalled: Boolean = Static.isBahaAppInstalled(context)
        if (isBahaAppInstalled) {
            Static.openUrl(context, url)
            return
        }
        val isShowDirectly: Boolean = when {
            url.contains("forum") -> true
            url.contains("gnn") -> true
            else -> false
        }
        val intent: Intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("enable_go_back", false)
        context.startActivity(intent)
    }

    /**
     * The when has no else, so adding a WebViewModel subtype stops compiling until it gets a
     * branch here.
     */
    override fun invoke(context: Context, model: WebViewModel) = when (model) {
        is WebViewModel.ArticleDetail -> launchArticleDetail(context, model.url)
        is WebViewModel.ArticleList -> launchArticleList(context, model.url)
        is WebViewModel.CommonUrl -> launchWebView(context, model.url)
    }
}
