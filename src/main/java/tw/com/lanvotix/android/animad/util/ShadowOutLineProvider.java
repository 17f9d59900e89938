/*
 * Gives a view the outline of its background drawable, or its full bounds when it has no
 * background. The outline alpha is forced to 1, so the shadow is drawn fully opaque.
 */
package tw.com.lanvotix.android.animad.util;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ShadowOutLineProvider extends ViewOutlineProvider {

    @Override
    public void getOutline(View view, Outline outline) {
        Drawable background = view.getBackground();
        if (background != null) {
            background.getOutline(outline);
        } else {
            outline.setRect(0, 0, view.getWidth(), view.getHeight());
        }
        outline.setAlpha(1f);
    }
}
