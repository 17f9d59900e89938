/*
 * Forwards touches to the gesture detector only while the touched view reports checked; for
 * unchecked views it returns false, so the event is not consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

public final class CheckableTouchListener implements View.OnTouchListener {

    public final GestureDetector detector;

    public CheckableTouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        // The view must implement Checkable, otherwise this cast throws ClassCastException.
        boolean checked = ((Checkable) v).isChecked();
        if (checked) {
            return detector.onTouchEvent(event);
        }
        return false;
    }
}
