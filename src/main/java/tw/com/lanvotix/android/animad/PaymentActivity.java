/*
 * Hosts the payment page in a single PaymentFragment and hands the WebViewActivity hooks for the
 * web view and refresh on to it. setupFragment fills the fragment field that getWebView, refresh
 * and onBackPressed all read, so it has to run before them.
 */
package tw.com.lanvotix.android.animad;

import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * A WebViewActivity whose page is one PaymentFragment with the page given in the "url" extra. It
 * asks before leaving the receipt page.
 */
public class PaymentActivity extends WebViewActivity {

	private PaymentFragment fragment;

	@Override
	public void onBackPressed() {
		// Choosing leave finishes the activity outright; cancel only closes the dialog and keeps
		// the page.
		if (fragment.shouldShowQuitDialog()) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.dialog_message_quit_payment)
					.setPositiveButton(R.string.dialog_button_leave, (dialog, which) -> finish())
					.setNegativeButton(android.R.string.cancel, null)
					.show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected WebView getWebView() {
		return fragment.getWebView();
	}

	@Override
	protected void refresh() {
		fragment.refresh();
	}

	@Override
	protected void setupFragment() {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		// After recreation the fragment manager already holds the fragment under its tag, so it is
		// reused and shown rather than added a second time.
		fragment = (PaymentFragment) fragmentManager.findFragmentByTag(PaymentFragment.TAG);
		if (fragment == null) {
			fragment = PaymentFragment.newInstance(getIntent().getStringExtra(KEY_URL));
			transaction.add(R.id.content, fragment, PaymentFragment.TAG);
		} else {
			transaction.show(fragment);
		}
		transaction.commit();
	}

}
