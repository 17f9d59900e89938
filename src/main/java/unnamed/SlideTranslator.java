/*
 * Computes a translation for a leanback FadeAndShortSlide: kinds 0 to 2 change X, kinds 3 and 4
 * change Y, and every other pairing of axis and kind defers to PropertyBase. Each result offsets
 * the view's current translation by fadeAndShortSlide.a or b of the view group.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.transition.FadeAndShortSlide;

public final class SlideTranslator extends PropertyBase {
    public final int kind;

    public SlideTranslator(int i) {
        this.kind = i;
    }

    @Override // unnamed.PropertyBase
    public float computeTranslationX(FadeAndShortSlide fadeAndShortSlide, ViewGroup viewGroup, View view, int[] iArr) {
        switch (this.kind) {
            case 0:
                // Layout direction 1 is right-to-left, so kinds 0 and 1 flip their sign in
                // right-to-left layouts.
                return (viewGroup.getLayoutDirection() == 1 ? view.getTranslationX() + fadeAndShortSlide.a(viewGroup) : view.getTranslationX() - fadeAndShortSlide.a(viewGroup));
            case 1:
                return (viewGroup.getLayoutDirection() == 1 ? view.getTranslationX() - fadeAndShortSlide.a(viewGroup) : view.getTranslationX() + fadeAndShortSlide.a(viewGroup));
            case 2:
                // iArr must hold the view's screen location on entry, and its x is read before
                // getLocationOnScreen overwrites the array with the group's location. For a view
                // at x=100 with width 50 in a group at x=0 with width 400 and no epicenter, 125 <
                // 200, so the offset is subtracted.
                int i = iArr[0] + (view.getWidth() / 2);
                viewGroup.getLocationOnScreen(iArr);
                Rect epicenter = fadeAndShortSlide.getEpicenter();
                int centerX = epicenter == null ? (viewGroup.getWidth() / 2) + iArr[0] : epicenter.centerX();
                return (i >= centerX ? view.getTranslationX() + fadeAndShortSlide.a(viewGroup) : view.getTranslationX() - fadeAndShortSlide.a(viewGroup));
            default:
                return super.computeTranslationX(fadeAndShortSlide, viewGroup, view, iArr);
        }
    }

    @Override // unnamed.PropertyBase
    public float computeTranslationY(FadeAndShortSlide fadeAndShortSlide, ViewGroup viewGroup, View view, int[] iArr) {
        switch (this.kind) {
            case 3:
                return view.getTranslationY() + fadeAndShortSlide.b(viewGroup);
            case 4:
                return view.getTranslationY() - fadeAndShortSlide.b(viewGroup);
            default:
                return super.computeTranslationY(fadeAndShortSlide, viewGroup, view, iArr);
        }
    }
}
