/*
 * Defers a call on a TextDragObserver until invoked. switchIndex 0 calls
 * LongPressTextDragObserverKt.d with the observer, any other value calls
 * LongPressTextDragObserverKt.b, and the result is returned as is.
 */
package unnamed;

import androidx.compose.foundation.text.LongPressTextDragObserverKt;
import androidx.compose.foundation.text.TextDragObserver;

import kotlin.jvm.functions.Function0;

public final class LongPressDragFunction implements Function0 {

    public final int switchIndex;
    public final TextDragObserver observer;

    public LongPressDragFunction(final TextDragObserver observer, final int switchIndex) {
        this.switchIndex = switchIndex;
        this.observer = observer;
    }

    @Override
    public Object invoke() {
        int switchIndex = this.switchIndex;
        TextDragObserver observer = this.observer;
        switch (switchIndex) {
            case 0:
                return LongPressTextDragObserverKt.d(observer);
            default:
                return LongPressTextDragObserverKt.b(observer);
        }
    }
}
