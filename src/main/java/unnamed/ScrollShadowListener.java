/*
 * On every scroll change, recomputes MDRootLayout's divider flags for its scrolling child and then
 * redraws the layout. It first checks whether any button in the layout's array is non-null and not
 * GONE. For a WebView it sets fields w and x directly from scroll position and content height;
 * other views are handed to MDRootLayout.a with both flags.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.afollestad.materialdialogs.internal.MDButton;
import com.afollestad.materialdialogs.internal.MDRootLayout;

public final class ScrollShadowListener implements ViewTreeObserver.OnScrollChangedListener {

	public final MDRootLayout rootLayout;

	public final ViewGroup scrollView;

	public final boolean checkTopDivider;

	public ScrollShadowListener(MDRootLayout rootLayout, ViewGroup scrollView, boolean checkTopDivider) {
		this.rootLayout = rootLayout;
		this.scrollView = scrollView;
		this.checkTopDivider = checkTopDivider;
	}

	@Override // android.view.ViewTreeObserver.OnScrollChangedListener
	public final void onScrollChanged() {
		MDRootLayout mDRootLayout = this.rootLayout;
		MDButton[] buttons = mDRootLayout.c;
		int length = buttons.length;
		boolean canScrollDown = false;
		int index = 0;
		boolean hasVisibleButton;
		while (true) {
			if (index >= length) {
				hasVisibleButton = false;
				break;
			}
			MDButton mDButton = buttons[index];
			if (mDButton != null && mDButton.getVisibility() != 8) {
				hasVisibleButton = true;
				break;
			}
			index++;
		}
		ViewGroup viewGroup = this.scrollView;
		boolean isWebView = viewGroup instanceof WebView;
		boolean checkTop = this.checkTopDivider;
		if (isWebView) {
			WebView webView = (WebView) viewGroup;
			if (checkTop) {
				View view = mDRootLayout.k;
				// True only when view k exists, is not GONE, and the WebView is scrolled or has
				// top padding.
				mDRootLayout.w = (view == null || view.getVisibility() == 8) ? false : webView.getScrollY() + webView.getPaddingTop() > 0;
			}
			if (hasVisibleButton) {
				int scrollY = webView.getScrollY();
				float visibleBottom = webView.getMeasuredHeight() + scrollY - webView.getPaddingBottom();
				float contentHeight = webView.getContentHeight();
				// Content height is scaled before comparing; e.g. height 800 plus scrollY 200 with
				// no padding gives 1000, so content 600 at scale 2 (1200) can still scroll down.
				if (visibleBottom < webView.getScale() * contentHeight) {
					canScrollDown = true;
				}
			}
			// Stays false whenever no button is visible.
			mDRootLayout.x = canScrollDown;
		} else {
			MDRootLayout.a(mDRootLayout, viewGroup, checkTop, hasVisibleButton);
		}
		mDRootLayout.invalidate();
	}
}
