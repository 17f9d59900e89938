/*
 * Binds a PortraitTapGestureListener to an action id so that a tap or long-press handler can be
 * posted and run later as a Runnable.
 */
package tw.com.lanvotix.android.animad.player.portrait;

// Runs one of the tap gesture listener's deferred actions, selected by actionId.
public final class GestureRunnable
implements Runnable {
    public final int actionId;
    public final PortraitTapGestureListener target;

    public GestureRunnable(PortraitTapGestureListener tapGestureListener, int n) {
        this.actionId = n;
        this.target = tapGestureListener;
    }

    @Override
    public final void run() {
        int n = this.actionId;
        PortraitTapGestureListener listener = this.target;
        // Id 0 falls out of the switch to handleSingleTapConfirmed. Every other id calls
        // handleLongPress and returns.
        switch (n) {
            default: {
                PortraitTapGestureListener.handleLongPress(listener);
                return;
            }
            case 0: 
        }
        PortraitTapGestureListener.handleSingleTapConfirmed(listener);
    }
}
