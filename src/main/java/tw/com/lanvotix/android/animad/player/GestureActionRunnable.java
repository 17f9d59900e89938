/*
 * Wraps a gesture listener as a Runnable so it can be posted. run() calls the static
 * runAnimationEndAction when classId is 0 and runAnimationStartAction for any other value, passing
 * the stored listener.
 */
package tw.com.lanvotix.android.animad.player;

public final class GestureActionRunnable implements Runnable {
    // Selects which action run() performs.
    public final int classId;
    public final AnimeController$GestureListener$1 gestureListener;

    public GestureActionRunnable(AnimeController$GestureListener$1 listener, int i) {
        this.classId = i;
        this.gestureListener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = classId;
        AnimeController$GestureListener$1 listener = gestureListener;
        // Only 0 selects the end action; every other value selects the start action.
        switch (i) {
            case 0:
                AnimeController$GestureListener$1.runAnimationEndAction(listener);
                return;
            default:
                AnimeController$GestureListener$1.runAnimationStartAction(listener);
                return;
        }
    }
}
