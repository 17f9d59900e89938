/*
 * Orders accessibility nodes by their bounds: top edge first, then left, bottom and right. reverse
 * flips only the left and right comparisons; e.g. with equal tops, lefts 10 versus 20 give -1, or
 * 1 when reverse is set.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Comparator;

public final class RectOrderComparator implements Comparator {
    /**
     * Scratch rectangles reused by every compare call, so one instance must not serve two sorts
     * running at the same time.
     */
    public final Rect firstRect = new Rect();
    public final Rect secondRect = new Rect();
    public final boolean reverse;
    public final Tracker owner;

    public RectOrderComparator(Tracker tracker, boolean z) {
        this.reverse = z;
        this.owner = tracker;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        this.owner.getClass();
        ((AccessibilityNodeInfoHelper)obj).getBounds(this.firstRect);
        ((AccessibilityNodeInfoHelper)obj2).getBounds(this.secondRect);
        Rect rect = this.firstRect;
        int i = rect.top;
        Rect rect2 = this.secondRect;
        int i2 = rect2.top;
        if (i < i2) {
            return -1;
        }
        if (i > i2) {
            return 1;
        }
        int i3 = rect.left;
        int i4 = rect2.left;
        boolean z = this.reverse;
        if (i3 < i4) {
            return !z ? -1 : 1;
        }
        if (i3 > i4) {
            return z ? -1 : 1;
        }
        int i5 = rect.bottom;
        int i6 = rect2.bottom;
        if (i5 < i6) {
            return -1;
        }
        if (i5 > i6) {
            return 1;
        }
        int i7 = rect.right;
        int i8 = rect2.right;
        if (i7 < i8) {
            return !z ? -1 : 1;
        }
        if (i7 > i8) {
            return z ? -1 : 1;
        }
        return 0;
    }
}
