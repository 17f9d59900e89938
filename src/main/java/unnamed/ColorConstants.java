/*
 * Stores only the alpha channel extracted from a packed ARGB color integer.
 */
package unnamed;

import android.graphics.Color;

/**
 * Holds color constants.
 */
public abstract class ColorConstants {
    public static final int SCRIM_ALPHA = Color.alpha(-1728053248);
}
