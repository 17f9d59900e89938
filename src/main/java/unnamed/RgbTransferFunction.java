/*
 * DoubleFunction adapter that applies one of two static Rgb functions to its stored Rgb and the
 * input, chosen by type.
 */
package unnamed;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

public final class RgbTransferFunction implements DoubleFunction {

    public final int type;

    public final Rgb rgb;

    public RgbTransferFunction(Rgb rgb, int type) {
        this.type = type;
        this.rgb = rgb;
    }

    @Override
    public final double invoke(double d) {
        double result;
        int type = this.type;
        Rgb rgb = this.rgb;
        // Type 0 uses Rgb.a and any other value uses Rgb.d.
        switch (type) {
            case 0:
                result = Rgb.a(rgb, d);
                break;
            default:
                result = Rgb.d(rgb, d);
                break;
        }
        return result;
    }
}
