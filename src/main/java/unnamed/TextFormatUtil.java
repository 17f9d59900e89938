package unnamed;

import android.text.Html;
import android.text.Spanned;

import androidx.core.text.HtmlCompat;

public final class TextFormatUtil {

    private TextFormatUtil() {
    }

    public static Spanned format(String source, Html.ImageGetter imageGetter) {
        return HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null);
    }
}
