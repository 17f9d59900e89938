/*
 * Wraps a DanmakuDrawHandlerCallback and an action id so that one of two static callback
 * operations can be posted as a Runnable. The constructor fixes both fields, and run() reads them
 * to dispatch.
 */
package tw.com.lanvotix.android.animad.player.portrait;

// Runs one of the danmaku draw callback's deferred actions, selected by actionId.
public final class DanmakuDrawRunnable
implements Runnable {
    public final int actionId;
    public final PortraitAnimadVideoView.DanmakuDrawHandlerCallback target;

    public DanmakuDrawRunnable(PortraitAnimadVideoView.DanmakuDrawHandlerCallback danmakuDrawHandlerCallback, int n) {
        this.actionId = n;
        this.target = danmakuDrawHandlerCallback;
    }

    @Override
    public final void run() {
        int n = this.actionId;
        PortraitAnimadVideoView.DanmakuDrawHandlerCallback danmakuDrawHandlerCallback = this.target;
        // Id 0 breaks out of its empty case and reaches runDanmakuAction below. Every other id,
        // negatives included, runs resumeAfterSeek and returns early.
        switch (n) {
            default: {
                PortraitAnimadVideoView.DanmakuDrawHandlerCallback.resumeAfterSeek(danmakuDrawHandlerCallback);
                return;
            }
            case 0: 
        }
        PortraitAnimadVideoView.DanmakuDrawHandlerCallback.runDanmakuAction(danmakuDrawHandlerCallback);
    }
}
