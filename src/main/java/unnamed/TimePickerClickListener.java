/*
 * Click listener for a MaterialTimePicker whose type picks one of three actions: forward the click
 * to each listener in the picker's c collection and dismiss, do the same with its e collection, or
 * flip the picker's h0 value and then call d with Z.
 */
package unnamed;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Iterator;

public final class TimePickerClickListener implements View.OnClickListener {

    public final int type;

    public final MaterialTimePicker picker;

    public TimePickerClickListener(MaterialTimePicker materialTimePicker, int type) {
        this.type = type;
        this.picker = materialTimePicker;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                MaterialTimePicker timePicker = this.picker;
                // Every listener runs, in iteration order and with the same clicked view, before
                // dismiss is called.
                Iterator iterator = timePicker.c.iterator();
                while (iterator.hasNext()) {
                    ((View.OnClickListener) iterator.next()).onClick(view);
                }
                timePicker.dismiss();
                return;
            }
            case 1: {
                MaterialTimePicker timePicker = this.picker;
                Iterator iterator = timePicker.e.iterator();
                while (iterator.hasNext()) {
                    ((View.OnClickListener) iterator.next()).onClick(view);
                }
                timePicker.dismiss();
                return;
            }
            default: {
                // h0 becomes 1 when it was 0 and becomes 0 for any other value, e.g. 1 or 2 gives
                // 0.
                int mode = 1;
                MaterialTimePicker timePicker = this.picker;
                if (timePicker.h0 != 0) {
                    mode = 0;
                }
                timePicker.h0 = mode;
                timePicker.d(timePicker.Z);
                return;
            }
        }
    }
}
