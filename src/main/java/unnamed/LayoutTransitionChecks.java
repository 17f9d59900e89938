/*
 * Holds a shared match-parent margin layout params object with zero margins, and a recursive check
 * for running layout transitions anywhere in a view tree.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class LayoutTransitionChecks {

    public static final ViewGroup.MarginLayoutParams zeroMarginParams;

    static {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, used for both width and height.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, -1);
        zeroMarginParams = marginLayoutParams;
        marginLayoutParams.setMargins(0, 0, 0, 0);
    }

    // True if this view or any descendant has a layout transition that is changing layout.
    public static boolean hasChangingLayoutTransition(View view) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
        if (layoutTransition != null && layoutTransition.isChangingLayout()) {
            return true;
        }
        // Walks children depth-first and returns at the first subtree that reports a changing
        // transition; leaf views end the recursion with false.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (hasChangingLayoutTransition(viewGroup.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
