/*
 * Binds TransferParameters to one of eight static Rgb.Companion helpers and exposes it as a
 * DoubleFunction, so invoke(d) returns that helper applied to the parameters and d.
 */
package unnamed;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.graphics.colorspace.TransferParameters;

public final class TransferFunction implements DoubleFunction {
    /**
     * Selects the helper: 0 through 6 each map to their own case, and any other value, including
     * negatives or 7 and up, falls to c.
     */
    public final int kind;
    public final TransferParameters parameters;

    public TransferFunction(TransferParameters transferParameters, int i) {
        this.kind = i;
        this.parameters = transferParameters;
    }

    @Override // androidx.compose.ui.graphics.colorspace.DoubleFunction
    public final double invoke(double d) {
        int i = this.kind;
        TransferParameters transferParameters = this.parameters;
        switch (i) {
            case 0:
                return Rgb.Companion.a(transferParameters, d);
            case 1:
                return Rgb.Companion.d(transferParameters, d);
            case 2:
                return Rgb.Companion.b(transferParameters, d);
            // Trace: with kind 3, invoke(0.5) returns Rgb.Companion.g(parameters, 0.5).
            case 3:
                return Rgb.Companion.g(transferParameters, d);
            case 4:
                return Rgb.Companion.f(transferParameters, d);
            case 5:
                return Rgb.Companion.e(transferParameters, d);
            case 6:
                return Rgb.Companion.h(transferParameters, d);
            default:
                return Rgb.Companion.c(transferParameters, d);
        }
    }
}
