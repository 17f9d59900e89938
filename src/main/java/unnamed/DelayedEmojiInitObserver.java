/*
 * Lifecycle observer that acts only on the first resume. It posts a DelayedRunnable to the main
 * looper with a 500 ms delay and then unregisters itself from the stored lifecycle, so later
 * resumes do nothing. Every other lifecycle callback is empty, and the initializer passed to the
 * constructor is not kept.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class DelayedEmojiInitObserver implements DefaultLifecycleObserver {
    public final Lifecycle lifecycle;

    public DelayedEmojiInitObserver(EmojiCompatInitializer emojiCompatInitializer, Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {}

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {}

    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {}

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        Handler handler;
        // From API 28 the handler comes from HandlerFactory.createAsync; older releases use a
        // plain Handler on the main looper.
        if (Build.VERSION.SDK_INT >= 28) {
            handler = HandlerFactory.createAsync(Looper.getMainLooper());
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new DelayedRunnable(0), 500L);
        this.lifecycle.removeObserver(this);
    }

    @Override
    public final void onStart(LifecycleOwner lifecycleOwner) {}

    @Override
    public final void onStop(LifecycleOwner lifecycleOwner) {}
}
