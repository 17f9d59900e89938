/*
 * A single Function3 class serves four different three-argument callbacks, and the kind code fixed
 * at construction chooses the target. Each case casts its arguments to the types its static target
 * expects and returns the result unchanged. If the kind does not match the actual argument types,
 * the cast fails with ClassCastException.
 */
package unnamed;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsConnection_androidKt;
import androidx.compose.foundation.layout.WindowInsetsSizeKt;
import androidx.compose.material3.SliderDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.jvm.functions.Function3;

public final class LayoutFunctionAdapter implements Function3 {
    public final int kind;

    public LayoutFunctionAdapter(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object arg0, Object arg1, Object arg2) {
        switch (this.kind) {
            case 0:
                return SliderDefaults.b((MeasureScope) arg0, (Measurable) arg1, (Constraints) arg2);
            case 1:
                return WindowInsetsConnection_androidKt.b((Modifier) arg0, (Composer) arg1, (Integer) arg2);
            case 2:
                return WindowInsetsSizeKt.d((WindowInsets) arg0, (LayoutDirection) arg1, (Density) arg2);
            // Any kind other than 0 to 2 reaches this case, which takes the same argument types as
            // case 2.
            default:
                return WindowInsetsSizeKt.a((WindowInsets) arg0, (LayoutDirection) arg1, (Density) arg2);
        }
    }
}
