/*
 * Wraps a danmaku draw-handler callback as a Runnable, so that one of two actions on it can be
 * posted and run later, chosen by an integer task type.
 */
package tw.com.lanvotix.android.animad.party.ui;

public final class DanmakuCallbackTask implements Runnable {
    public final int taskType;
    public final PartyVideoView.DanmakuDrawHandlerCallback callback;
    public DanmakuCallbackTask(PartyVideoView.DanmakuDrawHandlerCallback partyVideoView$DanmakuDrawHandlerCallback, int i) {
        this.taskType = i;
        this.callback = partyVideoView$DanmakuDrawHandlerCallback;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                PartyVideoView.DanmakuDrawHandlerCallback.callPauseDanmaku(callback);
                return;
            // Any type other than 0 lands here, so 1 and every other value seek and update the
            // danmaku.
            default:
                PartyVideoView.DanmakuDrawHandlerCallback.callSeekAndUpdateDanmaku(callback);
        }

    }
}
