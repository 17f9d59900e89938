/*
 * Computes a horizontal slide target from a view's translationX and width. The opcode picks left
 * (0), right (1), start (2) or end (any other value), and the last two flip direction under RTL.
 */
package unnamed;

import android.view.View;

public final class SlideOffsetCalculator extends HashCodeUtils {
    public final int $opcode;

    public SlideOffsetCalculator(int i) {
        super(6);
        this.$opcode = i;
    }

    @Override // unnamed.HashCodeUtils
    public final float slideOffset(View view) {
        float translationX;
        float width;
        switch (this.$opcode) {
            case 0:
                return view.getTranslationX() - view.getWidth();
            case 1:
                return view.getWidth() + view.getTranslationX();
            case 2:
                // Layout direction 1 is RTL, where start lies to the right. For example,
                // translationX 0 and width 300 give 300 in RTL and -300 in LTR.
                if (view.getLayoutDirection() == 1) {
                    translationX = view.getTranslationX();
                    width = view.getWidth();
                    return translationX + width;
                }
                translationX = view.getTranslationX();
                width = view.getWidth();
                return translationX - width;
            // End mirrors start: width is subtracted under RTL and added otherwise.
            default:
                if (view.getLayoutDirection() == 1) {
                    translationX = view.getTranslationX();
                    width = view.getWidth();
                    return translationX - width;
                }
                translationX = view.getTranslationX();
                width = view.getWidth();
                return translationX + width;
        }
    }
}
