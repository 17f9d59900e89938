/*
 * Wraps a DanmakuDrawHandlerCallback as a Runnable so it can be posted. run() calls the static
 * onPreparedSeek helper when classId is 0 and onPreparedPause for any other value, passing the
 * stored callback.
 */
package tw.com.lanvotix.android.animad.player;

public final class DanmakuCallbackRunnable implements Runnable {
    // Selects which action run() performs.
    public final int classId;
    public final AnimadVideoView.DanmakuDrawHandlerCallback callback;

    public DanmakuCallbackRunnable(AnimadVideoView.DanmakuDrawHandlerCallback danmakuDrawHandlerCallback, int i) {
        this.classId = i;
        this.callback = danmakuDrawHandlerCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = classId;
        AnimadVideoView.DanmakuDrawHandlerCallback danmakuDrawHandlerCallback = callback;
        // Any classId other than 0, including negative values, falls through to the pause action.
        switch (i) {
            case 0:
                AnimadVideoView.DanmakuDrawHandlerCallback.onPreparedSeek(danmakuDrawHandlerCallback);
                return;
            default:
                AnimadVideoView.DanmakuDrawHandlerCallback.onPreparedPause(danmakuDrawHandlerCallback);
                return;
        }
    }
}
