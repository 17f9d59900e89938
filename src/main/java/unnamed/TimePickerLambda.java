/*
 * Defers a time picker composable call as a two-argument function. The constructor captures the
 * picker state, modifier, colors, enabled flag and two int flags, and invoke adds the Composer and
 * a boxed int. Kind 0 forwards everything to TimePickerKt.J, and any other kind forwards it to
 * TimePickerKt.I, both with the same argument list.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.compose.material3.AnalogTimePickerState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class TimePickerLambda implements Function2 {
    public final int kind;
    @NonNull
    public final AnalogTimePickerState state;
    @NonNull
    public final Modifier modifier;
    @NonNull
    public final TimePickerColors colors;
    public final boolean enabled;
    public final int changed;
    public final int changedBits;
    
    //--------------------------------------------------------------------------------------------//
    
    public TimePickerLambda(@NonNull AnalogTimePickerState state, @NonNull Modifier modifier, @NonNull TimePickerColors colors, boolean enabled, int changed, int changedBits, int kind) {
        super();
        this.kind = kind;
        this.state = state;
        this.modifier = modifier;
        this.colors = colors;
        this.enabled = enabled;
        this.changed = changed;
        this.changedBits = changedBits;
    }
    
    //--------------------------------------------------------------------------------------------//
    
    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        AnalogTimePickerState analogTimePickerState = this.state;
        Modifier modifier = this.modifier;
        // Both arguments are converted before the switch, so a wrong Composer type or a null or
        // non-Integer second argument fails whichever kind is set.
        Composer composer = (Composer) o;
        int intValue = (int) (Integer) o2;
        TimePickerColors timePickerColors = this.colors;
        switch (kind) {
            case 0:
                boolean enabled = this.enabled;
                int changed = this.changed;
                int changedBits = this.changedBits;
                // This branch reads the flags into locals, while the default branch reads the same
                // fields directly, so both pass identical arguments.
                return TimePickerKt.J(analogTimePickerState, modifier, timePickerColors, enabled, changed, changedBits, composer, intValue);
            default:
                return TimePickerKt.I(analogTimePickerState, modifier, timePickerColors, this.enabled, this.changed, this.changedBits, composer, intValue);
        }
    }
}
