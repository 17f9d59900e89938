/*
 * Hosts a WebViewFragment in R.id.content and lets the back key and toolbar home button step back
 * through the web history unless the intent turns that off. The page comes from the intent's data
 * URI, or from the KEY_URL extra when there is none. While the activity exists it listens on the
 * default EventBus: login changes update Analytics and reload the page, and event id 10002 closes
 * the activity.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;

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

import androidx.core.content.ContextCompat;
import unnamed.ComposeHelpers;

public class WebViewActivity extends BaseActivity {

	public static final String KEY_URL = "url";
	/**
	 * Boolean extra; when absent it counts as true, so going back inside the page is on by
	 * default.
	 */
	public static final String KEY_ENABLE_GO_BACK = "enable_go_back";

	private WebViewFragment fragment;

	private boolean isEnableGoBack;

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
		final WebView webView = getWebView();
		// Falls back to the normal back handling when going back is off or the page has no
		// history.
		if (isEnableGoBack && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		initVariables();
		setupSecondaryActionBar();
		setupFragment();
		// Registered after setupFragment because a login event calls refresh on the fragment;
		// onDestroy unregisters.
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
		refresh();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button takes the same path as the back key, so it also walks the web history
		// first.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BahaEvent.Event event) {
		switch (event.id) {
			case 10002:
				finish();
				break;
		}
	}

	private void initVariables() {
		isEnableGoBack = getIntent().getBooleanExtra(KEY_ENABLE_GO_BACK, true);
	}

	private void setSystemNavigationColor() {
		final Window window = getWindow();
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.top_navigation_secondary_background_color));
		window.setNavigationBarColor(ContextCompat.getColor(this, R.color.list_background_color));
	}

	protected WebView getWebView() {
		return fragment.getWebView();
	}

	protected void refresh() {
		fragment.refresh();
	}

	protected void setupFragment() {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction transaction = ComposeHelpers.beginFragmentTransaction(fragmentManager, fragmentManager);
		final String tag = WebViewFragment.TAG;
		// After recreation the fragment manager still holds the fragment under its tag, so it is
		// shown again instead of added twice; the intent is read only when a new fragment is
		// created.
		fragment = (WebViewFragment) fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			final String dataString = getIntent().getDataString();
			fragment = WebViewFragment.newInstance(TextUtils.isEmpty(dataString) ? getIntent().getStringExtra(KEY_URL) : dataString);
			transaction.add(R.id.content, fragment, tag);
		} else {
			transaction.show(fragment);
		}
		transaction.commit();
	}

}
