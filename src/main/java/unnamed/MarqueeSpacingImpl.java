/*
 * Supplies marquee spacing by forwarding a stored spacing value to one of two library
 * calculations, chosen by a type code.
 */
package unnamed;

import androidx.compose.foundation.BasicMarqueeKt;
import androidx.compose.foundation.MarqueeSpacing;
import androidx.compose.ui.unit.Density;

public final class MarqueeSpacingImpl implements MarqueeSpacing {
    // Selects which spacing calculation is used
    public final int type;
    public final float spacing;

    /**
     * The spacing comes first and the type code second.
     */
    public MarqueeSpacingImpl(float f, int i) {
        this.type = i;
        this.spacing = f;
    }

    @Override // androidx.compose.foundation.MarqueeSpacing
    public final int calculateSpacing(Density density, int i, int i2) {
        int i3 = this.type;
        float f = this.spacing;
        // Type 0 uses BasicMarqueeKt.a and any other value uses MarqueeSpacing.Companion.a; both
        // receive the spacing, the density and the two int arguments unchanged.
        switch (i3) {
            case 0:
                return BasicMarqueeKt.a(f, density, i, i2);
            default:
                return MarqueeSpacing.Companion.a(f, density, i, i2);
        }
    }
}
