/*
 * Task that opens one of two pages in the captured WebViewFragment when run.
 */
package unnamed;

import tw.com.lanvotix.android.animad.WebViewFragment;

public final class WebViewLoadRunnable implements Runnable {
    public final int kind;
    public final WebViewFragment fragment;

    public WebViewLoadRunnable(WebViewFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Kind 0 opens the Gnn page, and any other value opens the hot topic page.
        switch (kind) {
            case 0:
                WebViewFragment.openGnnPage(fragment);
                break;
            default:
                WebViewFragment.openHotTopicPage(fragment);
        }
    }
}
