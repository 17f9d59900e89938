/*
 * Scales views as their selection changes. For each view it lazily creates one SelectionTag and
 * caches it in a fixed tag slot. The zoom index picks the scale: 0 keeps 1.0, and 1 to 4 read a
 * fraction resource. setSelectedAnimated updates the view's selected state and then animates to
 * it, while hideAnimated animates out with the second flag set.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;

public final class ZoomController implements SelectionListener {
    public boolean animate;
    public int zoomIndex;

    public ZoomController(int zoomIndex, boolean animate) {
        // Any index outside 0 to 4 is rejected here. The no-argument constructor leaves zoomIndex
        // at 0 and animate false.
        if (zoomIndex != 0 && zoomIndex != 1 && zoomIndex != 2 && zoomIndex != 3 && zoomIndex != 4) {
            IllegalStateHelper.throwIllegalArgument("Unhandled zoom index");
            throw null;
        }
        this.zoomIndex = zoomIndex;
        this.animate = animate;
    }

    @Override
    public void setSelectedAnimated(View view, boolean selected) {
        // The selected state is set before the animation starts.
        view.setSelected(selected);
        getZoomAnimator(view).animateSelection(selected, false);
    }

    @Override
    public void hideAnimated(View view) {
        getZoomAnimator(view).animateSelection(false, true);
    }

    public SelectionTag getZoomAnimator(View view) {
        int fractionId;
        float scale;
        // The tag is cached per view, so the scale and animate flag are fixed on the first call
        // for that view. Later changes to these public fields do not affect views that already
        // have a tag.
        SelectionTag selectionTag = (SelectionTag) view.getTag(2131428189);
        if (selectionTag == null) {
            Resources resources = view.getResources();
            int zoomIndex = this.zoomIndex;
            if (zoomIndex == 0) {
                // index 0 keeps the view at its original size
                scale = 1.0f;
                selectionTag = new SelectionTag(view, scale, this.animate, 150);
                view.setTag(2131428189, selectionTag);
            } else {
                switch (zoomIndex) {
                    case 1:
                        fractionId = 2131361796;
                        break;
                    case 2:
                        fractionId = 2131361795;
                        break;
                    case 3:
                        fractionId = 2131361794;
                        break;
                    case 4:
                        fractionId = 2131361797;
                        break;
                    default:
                        fractionId = 0;
                        break;
                }
                // With base and pbase both 1, a "110%" fraction resource yields 1.1.
                scale = resources.getFraction(fractionId, 1, 1);
                selectionTag = new SelectionTag(view, scale, this.animate, 150);
                view.setTag(2131428189, selectionTag);
            }
        }
        return selectionTag;
    }

    public ZoomController() {
    }
}
