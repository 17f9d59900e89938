/*
 * Keeps one lazily created shared instance. As a ForegroundListener, it starts or stops the shared
 * Runner when the foreground state changes.
 */
package unnamed;

import android.os.Handler;

public final class DelayedCallbackManager implements ForegroundListener {

	public WebViewRegistry config;
	public static DelayedCallbackManager instance;

	/**
	 * Builds the instance on the first call, with a new CallbackTimer and ConfigProvider. Later
	 * calls return that same object.
	 */
	public static DelayedCallbackManager getInstance() {
		if (instance == null) {
			CallbackTimer timer = new CallbackTimer();
			ConfigProvider configProvider = new ConfigProvider();
			instance = new DelayedCallbackManager(configProvider, timer);
		}
		return instance;
	}

	public final CallbackTimer timer;
	public StateListener listener;
	public float level = 0.0f;

	public DelayedCallbackManager(ConfigProvider configProvider, CallbackTimer timer) {
		this.timer = timer;
	}

	@Override
	public final void setEnabled(boolean isForeground) {
		Runner runner = Runner.instance;
		if (isForeground) {
			runner.getClass();
			Runner.start();
		} else {
			runner.getClass();
			Handler handler = Runner.handler;
			if (handler != null) {
				handler.removeCallbacks(Runner.pendingTask);
				Runner.handler = null;
			}
		}
	}
}
