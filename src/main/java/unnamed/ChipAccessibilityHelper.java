/*
 * Exposes a Chip to accessibility services as two virtual views: id 0 for the chip itself and id 1
 * for a second target whose node uses the chip's close-icon description. Hit testing, the
 * visible-view list, node population, click actions and keyboard focus all branch on that id. Each
 * of them reads or changes state on the chip and its ChipDrawableState.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

public final class ChipAccessibilityHelper extends VirtualViewHelper {
    public final Chip chip;

    /**
     * The superclass receives chip2 as its host, while every callback here reads and changes chip.
     */
    public ChipAccessibilityHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    @Override // unnamed.VirtualViewHelper
    public final int getVirtualViewAt(float f, float f2) {
        Rect rect = Chip.k0;
        // Returns 1 only when chip.d() is true and the point lies inside Chip.a(chip); every other
        // point maps to id 0.
        return (this.chip.d() && Chip.a(this.chip).contains(f, f2)) ? 1 : 0;
    }

    @Override // unnamed.VirtualViewHelper
    public final void getVisibleVirtualViews(ArrayList arrayList) {
        Chip chip = this.chip;
        // Id 0 is always listed; id 1 is added only when chip.d() is true, chip.c is non-null with
        // closeIconVisible set, and chip.v is non-null.
        arrayList.add(0);
        Rect rect = Chip.k0;
        if (chip.d()) {
            ChipDrawableState chipDrawableState = chip.c;
            if (chipDrawableState != null && chipDrawableState.closeIconVisible && chip.v != null) {
                arrayList.add(1);
                return;
            }
        }
    }

    @Override // unnamed.VirtualViewHelper
    public final boolean onPerformActionForVirtualView(int i, int i2, Bundle bundle) {
        // 16 is AccessibilityNodeInfo.ACTION_CLICK; any other action, or an id other than 0 or 1,
        // returns false.
        if (i2 == 16) {
            Chip chip = this.chip;
            if (i == 0) {
                return chip.performClick();
            }
            if (i == 1) {
                chip.playSoundEffect(0);
                View.OnClickListener onClickListener = chip.v;
                boolean handled = false;
                if (onClickListener != null) {
                    onClickListener.onClick(chip);
                    handled = true;
                }
                // Runs whether or not a listener took the click; the result is still true only
                // when chip.v was called.
                if (chip.g0) {
                    chip.Q.sendEventForVirtualView(1, 1);
                }
                return handled;
            }
            return false;
        }
        return false;
    }

    @Override // unnamed.VirtualViewHelper
    public final void onPopulateNodeForHost(AccessibilityNodeInfoHelper accessibilityNodeInfoHelper) {
        Chip chip = this.chip;
        ChipDrawableState chipDrawableState = chip.c;
        // A null chip.c leaves the node non-checkable.
        accessibilityNodeInfoHelper.info.setCheckable(chipDrawableState != null && chipDrawableState.checkable);
        accessibilityNodeInfoHelper.info.setClickable(chip.isClickable());
        accessibilityNodeInfoHelper.setClassName(chip.getAccessibilityClassName());
        accessibilityNodeInfoHelper.setText(chip.getText());
    }

    @Override // unnamed.VirtualViewHelper
    public final void onPopulateNodeForVirtualView(int i, AccessibilityNodeInfoHelper accessibilityNodeInfoHelper) {
        if (i == 1) {
            Chip chip = this.chip;
            CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
            if (closeIconContentDescription != null) {
                accessibilityNodeInfoHelper.setContentDescription(closeIconContentDescription);
            } else {
                CharSequence text = chip.getText();
                // A null or empty text becomes "" before formatting, and trim then strips leading
                // and trailing whitespace from the formatted result.
                if (TextUtils.isEmpty(text)) {
                    text = "";
                }
                accessibilityNodeInfoHelper.setContentDescription(chip.getContext().getString(2132018040, text).trim());
            }
            accessibilityNodeInfoHelper.setBoundsInParent(Chip.b(chip));
            accessibilityNodeInfoHelper.addAction(AccessibilityActionItem.ACTION_CLICK);
            accessibilityNodeInfoHelper.info.setEnabled(chip.isEnabled());
        } else {
            accessibilityNodeInfoHelper.setContentDescription("");
            accessibilityNodeInfoHelper.setBoundsInParent(Chip.k0);
        }
    }

    @Override // unnamed.VirtualViewHelper
    public final void onVirtualViewKeyboardFocusChanged(int i, boolean z) {
        if (i == 1) {
            Chip chip = this.chip;
            // refreshDrawableState follows so the drawable state is recomputed with the new value
            // of chip.B; focus changes for id 0 are ignored.
            chip.B = z;
            chip.refreshDrawableState();
        }
    }
}
