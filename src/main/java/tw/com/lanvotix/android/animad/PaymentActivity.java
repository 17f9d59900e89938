package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.event.BahaEvent;

/**
 * Hosts one PaymentFragment with the page given in the "url" extra. It refreshes on login changes,
 * walks back through web history, and asks before leaving the receipt page.
 */
public class PaymentActivity extends BaseActivity {

	public static final String KEY_URL = "url";

	private PaymentFragment fragment;

	@Override
	public void applyEdgeToEdge() {
		super.applyEdgeToEdge();
		EdgeToEdge.applyTopMargin(findViewById(R.id.content));
	}

	@Override
	public void applyEdgeToEdgePre35() {
		setSystemNavigationColor();
	}

	@Override
	public void onBackPressed() {
		final WebView webView = fragment.getWebView();
		if (fragment.shouldShowQuitDialog()) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.dialog_message_quit_payment)
					.setPositiveButton(R.string.dialog_button_leave, (dialog, which) -> finish())
					.setNegativeButton(android.R.string.cancel, null)
					.show();
		} else if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		setupSecondaryActionBar();
		setupFragment();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BahaEvent.LoginState state) {
		if (state.isLogin) {
			Analytics.setUserId(getBahamut().getUserId());
			Analytics.setUserProperties(AnimadAccount.Companion.createUserPropertyBundle(state.propertiesObj));
		} else {
			Analytics.removeUserId();
		}
		fragment.refresh();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void setSystemNavigationColor() {
		final Window window = getWindow();
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.top_navigation_secondary_background_color));
		window.setNavigationBarColor(ContextCompat.getColor(this, R.color.list_background_color));
	}

	private void setupFragment() {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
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
