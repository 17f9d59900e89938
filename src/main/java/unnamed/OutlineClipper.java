/*
 * Clips a FrameLayout to an outline supplied by an OutlineProviderImpl, which is installed on the
 * view at construction. updateClipping turns outline clipping on only when useCompatClipping is
 * false, and then refreshes the outline. In compat mode it turns outline clipping off and redraws
 * the view instead.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

public final class OutlineClipper extends ClipperBase {
    private void attachOutline(final View view) {
        view.setOutlineProvider(new OutlineProviderImpl(this));
    }

    @Override  // unnamed.ClipperBase
    public final void updateClipping(final FrameLayout frameLayout) {
        boolean clipToOutline = !useCompatClipping;
        frameLayout.setClipToOutline(clipToOutline);
        if(useCompatClipping) {
            frameLayout.invalidate();
        }
        else {
            frameLayout.invalidateOutline();
        }
    }

    @Override  // unnamed.ClipperBase
    public final boolean isClipEnabled() {
        return useCompatClipping;
    }

    public OutlineClipper(final FrameLayout frameLayout) {
        super();
        this.attachOutline(frameLayout);
    }
}
