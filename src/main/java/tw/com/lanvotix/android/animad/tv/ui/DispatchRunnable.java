/*
 * Calls one of two static hooks on TVPlaybackFragment's inner types with the stored target, chosen
 * by the type given at construction.
 */
package tw.com.lanvotix.android.animad.tv.ui;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable(Object target, int type) {
       this.type = type;
       this.target = target;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object obj = this.target;
        // Type 0 treats target as a DanmakuDrawHandlerCallback, and any other value treats it as a
        // PlayerEventListener, so a target of the other kind throws ClassCastException.
        switch (type) {
            case 0:
                TVPlaybackFragment.DanmakuDrawHandlerCallback.runPrepared((TVPlaybackFragment.DanmakuDrawHandlerCallback) obj);
                break;
            default:
                TVPlaybackFragment.PlayerEventListener.forceEndState((TVPlaybackFragment.PlayerEventListener) obj);
                break;
        }
    }

}
