/*
 * An ImageSpan whose only constructor fixes its drawable's alignment to the text baseline.
 */
package tw.com.lanvotix.android.animad.util;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class BadgeSpan extends ImageSpan {

    public BadgeSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
    }
}
