/*
 * Wraps a platform accessibility collection-item record. obtain passes its six arguments unchanged
 * to the framework's CollectionItemInfo.obtain and wraps the result.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public final class CollectionItemInfoCompat {
    public final Object info;

    public CollectionItemInfoCompat(final AccessibilityNodeInfo.CollectionItemInfo info) {
        this.info = info;
    }

    public static CollectionItemInfoCompat obtain(final int n, final int n2, final int n3, final int n4, final boolean b, final boolean b2) {
        return new CollectionItemInfoCompat(AccessibilityNodeInfo.CollectionItemInfo.obtain(n, n2, n3, n4, b, b2));
    }
}
