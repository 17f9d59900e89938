/*
 * Defers showing a progress bar: showProgress posts showRunnable on the handler after delayMillis,
 * and hideProgress cancels any post still queued and removes a bar already on screen. Calling
 * hideProgress before the delay ends means the bar never appears, because removeCallbacks drops
 * every queued post of that runnable.
 */
package unnamed;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 等待一段時間才顯示轉圈圈動畫。
 */
public final class DelayedProgressIndicator {
	@NonNull
	public final Handler handler;
	@NonNull
	public final SheetRunnable showRunnable;
	public final boolean enabled;
	
	public long delayMillis = 1000L;
	
	@Nullable
	public ViewGroup container;
	@Nullable
	public ProgressBar progressBar;
	public boolean pending;
	
	//--------------------------------------------------------------------------------------------//
	
	public DelayedProgressIndicator() {
		super();
		// The no-argument Handler binds to the calling thread's Looper, so this must be
		// constructed on a thread that has one.
		handler = new Handler();
		enabled = true;
		showRunnable = new SheetRunnable(this, 20);
	}
	
	//--------------------------------------------------------------------------------------------//
	
	public final void hideProgress() {
		pending = false;
		if (progressBar != null) {
			container.removeView(progressBar);
			progressBar = null;
		}
		handler.removeCallbacks(showRunnable);
	}
	
	public final void showProgress() {
		if (enabled) {
			pending = true;
			handler.postDelayed(showRunnable, delayMillis);
		}
	}
}
