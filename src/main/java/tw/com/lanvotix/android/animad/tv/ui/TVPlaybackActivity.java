/*
 * Hosts the playback fragment and routes remote-control keys, back presses, login changes and
 * parent-mode results to it. Each key-down goes to a registered D-pad listener before normal
 * dispatch. Login events arriving over EventBus on the main thread update analytics, the view
 * models and a registered login listener. Back first hides the controls overlay; during playback
 * it then shows a quit hint whose countdown, held by QuitAppHandler, lets a second press leave,
 * and pause and destroy tear the hint down.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.tv.event.uievent.LoginUiEvent;
import tw.com.lanvotix.android.animad.tv.event.uievent.ProfileUiEvent;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvProfileViewModel;
import tw.com.lanvotix.android.animad.util.CountDownHandler;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.event.BahaEvent;

import androidx.preference.PreferenceManager;

public class TVPlaybackActivity extends TVBaseActivity {

	private OnDpadKeyDownListener dpadKeyDownListener;
	private TVPlaybackFragment fragment;
	private OnLoginStateChangeListener loginStateChangeListener;
	private TvLoginViewModel loginViewModel;
	private TvProfileViewModel profileViewModel;
	private QuitAppHandler quitAppHandler;

	public TVPlaybackActivity() {
		super();
	}

	private void hideControlsOverlay() {
		if (fragment != null) fragment.hideControlsOverlay(true);
	}

	private void hideQuitHint() {
		if (quitAppHandler != null) quitAppHandler.hideQuitHint();
	}

	/**
	 * Providers scoped to this activity return the same view model instances across configuration
	 * changes.
	 */
	private void initVariables() {
		ViewModelProvider.Factory factory = TvProfileViewModel.Companion.getFactory();
		profileViewModel = new ViewModelProvider(this, factory).get(TvProfileViewModel.class);

		ViewModelProvider.Factory loginVMFactory = TvLoginViewModel.Companion.getFactory();
		loginViewModel = new ViewModelProvider(this, loginVMFactory).get(TvLoginViewModel.class);
	}

	private boolean isControlsOverlayShowing() {
		return fragment != null && fragment.isControlsOverlayVisible();
	}

	private boolean isShowingQuitHint() {
		return quitAppHandler != null && quitAppHandler.isQuitting();
	}

	private void releaseResources() {
		if (quitAppHandler != null) quitAppHandler.destroy();
	}

	/**
	 * A press while a countdown is running makes this false, so the press falls through to the
	 * default back behaviour.
	 */
	private boolean shouldShowQuitHint() {
		return fragment != null && fragment.isPlayingAnime() && !isShowingQuitHint();
	}

	private void showQuitHint() {
		if (quitAppHandler == null) quitAppHandler = new QuitAppHandler(this);
		quitAppHandler.showQuitHint();
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			// The listener is called with no null check, so one must be registered before the
			// first key press.
			dpadKeyDownListener.onDpadKeyDown(keyCode, event);
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * At most one action is taken per press. Example: with the overlay hidden and anime playing,
	 * the first press shows the hint; a second press while isQuitting() is true skips the hint, so
	 * super.onBackPressed() runs.
	 */
	@Override public void onBackPressed() {
		boolean consumed = isControlsOverlayShowing();
		if (consumed) {
			hideControlsOverlay();
		} else {
			consumed = shouldShowQuitHint();
			if (consumed) {
				showQuitHint();
			}
		}
		if (!consumed) {
			super.onBackPressed();
		}
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tv_activity_playback);

		fragment = (TVPlaybackFragment) getSupportFragmentManager().findFragmentById(R.id.tv_playback_fragment);

		EventBus.getDefault().register(this);

		initVariables();
	}

	@Override public void onDestroy() {
		releaseResources();
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BahaEvent.LoginState event) {
		// Only login refreshes the profile screen. Both branches notify the login view model and
		// call loginStateChangeListener, which must be set before such an event arrives.
		if (event.isLogin) {
			Analytics.setUserId(getBahamut().getUserId());
			Analytics.setUserProperties(AnimadAccount.Companion.createUserPropertyBundle(event.propertiesObj));

			profileViewModel.getUiEventHandler().onEvent(ProfileUiEvent.RefreshScreen.INSTANCE);

			loginViewModel.getUiEventHandler().onEvent(LoginUiEvent.OnLoginStateChanged.INSTANCE);

			loginStateChangeListener.onLoggedIn();
		} else {
			Analytics.removeUserId();
			loginViewModel.getUiEventHandler().onEvent(LoginUiEvent.OnLoginStateChanged.INSTANCE);
			// On logout the stored "device_id" is dropped from the default prefs.
			PreferenceManager.getDefaultSharedPreferences(this)
				.edit()
				.remove("device_id")
				.apply();

			loginStateChangeListener.onLoggedOut();
		}
	}

	@Override public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Assumes the layout supplied the fragment that was looked up in onCreate.
		fragment.resetPageOnNewIntent(intent);
	}

	@Override public void onPause() {
		// A pending quit is cancelled on pause, so after returning two fresh presses are needed to
		// exit.
		if (isShowingQuitHint()) {
			hideQuitHint();
		}
		super.onPause();
	}

	@Override public void onStart() {
		super.onStart();
		Analytics.logScreen("播放頁");
	}

	public void setOnDpadKeyDownListener(OnDpadKeyDownListener listener) {
		dpadKeyDownListener = listener;
	}

	public void setOnLoginStateChangeListener(OnLoginStateChangeListener listener) {
		loginStateChangeListener = listener;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(TVParentModeVerifyFragment.Event event) {
		// Only these two ids are handled; any other id is ignored.
		switch (event.id) {
			case "animad.event.PARENT_MODE_VERIFY_CANCELED":
				if (!isFinishing() && !isDestroyed()) {
					this.finish();
				}
				break;

			case "animad.event.PARENT_MODE_PINCODE_VERIFIED":
				fragment.onParentModeVerified();
				break;
		}
	}

	public interface OnDpadKeyDownListener {
		void onDpadKeyDown(int keyCode, KeyEvent event);
	}

	public interface OnLoginStateChangeListener {
		void onLoggedIn();

		void onLoggedOut();
	}

	/**
	 * Pairs one reusable toast with the CountDownHandler base. Showing starts the countdown,
	 * hiding cancels both the toast and the countdown, and isQuitting reports whether the
	 * countdown is running.
	 */
	public static class QuitAppHandler extends CountDownHandler {

		/**
		 * Milliseconds passed to the base class by the one-argument constructor.
		 */
		private static long VALID_QUIT_DURATION = 2000;
		private Context context;
		private Toast toast;

		public QuitAppHandler(Context context) {
			this(context, VALID_QUIT_DURATION);
		}

		public QuitAppHandler(Context context, long duration) {
			super(duration);
			this.context = context;
		}

		public void destroy() {
			hideQuitHint();
			// Dropping the context releases this handler's reference to the activity.
			this.context = null;
		}

		public void hideQuitHint() {
			if (toast != null) {
				toast.cancel();
			}
			super.stopCountDown();
		}

		public boolean isQuitting() {
			return super.isCountingDown();
		}

		public void showQuitHint() {
			// The toast is built once and reused, so repeated hints show the same toast again
			// rather than creating new ones.
			if (toast == null) {
				toast = ToastCompat.makeText(context, R.string.dialog_message_quit_playback_hint, Toast.LENGTH_SHORT);
			}
			toast.show();
			super.startCountDown();
		}
	}
}
