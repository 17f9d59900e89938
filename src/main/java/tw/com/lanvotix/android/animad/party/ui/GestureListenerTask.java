/*
 * A Runnable that, when posted, runs one of two play/pause-zone actions on a gesture listener,
 * chosen by an integer task type.
 */
package tw.com.lanvotix.android.animad.party.ui;

public final class GestureListenerTask implements Runnable {
    public final int taskType;
    public final PartyController$GestureListener$1 listener;
    public GestureListenerTask(PartyController$GestureListener$1 listener, int i) {
        this.taskType = i;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                PartyController$GestureListener$1.flashPlayPauseZone(listener);
                return;
            // Every type other than 0 hides the zone, so only 0 flashes it.
            default:
                PartyController$GestureListener$1.hidePlayPauseZone(listener);
        }

    }
}
