/*
 * Pairs each int id with the name at the same index. Given a set of ids, it tells the observer
 * which names matched. The constructor requires arrays of equal length and precomputes the
 * one-name set for the single-id case. notifyIfMatched builds the matched names and calls
 * onNamesChanged only when at least one name matched.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

import kotlin.collections.SetsKt;

public final class NamedTrackSet {
    public final NameSetObserver observer;
    public final String[] names;
    public final int[] ids;
    public final Set singleNameSet;

    public NamedTrackSet(NameSetObserver observer, int[] iArr, String[] strArr) {
        observer.getClass();
        iArr.getClass();
        this.observer = observer;
        this.ids = iArr;
        this.names = strArr;
        // Reads strArr[0] only when names is non-empty. This runs before the length check, so a
        // null strArr fails here.
        this.singleNameSet = strArr.length == 0 ? SetsKt.emptySet() : SetsKt.setOf(strArr[0]);
        if (iArr.length != strArr.length) {
            IllegalStateHelper.throwIllegalState("Check failed.");
            throw null;
        }
    }

    public final void notifyIfMatched(Set set) {
        set.getClass();
        int[] iArr = this.ids;
        int length = iArr.length;
        Set matched;
        if (length != 0) {
            int i = 0;
            // With exactly one id, the precomputed set is reused instead of building a new set on
            // each call.
            if (length != 1) {
                Set builder = SetsKt.createSetBuilder();
                int count = iArr.length;
                int index = 0;
                while (i < count) {
                    int id = iArr[i];
                    int next = index + 1;
                    // contains receives a boxed Integer. For example, ids {3, 7}, names {a, b} and
                    // the set {7} yield {b}.
                    if (set.contains(id)) {
                        builder.add(this.names[index]);
                    }
                    i++;
                    index = next;
                }
                matched = SetsKt.build(builder);
            } else if (set.contains(iArr[0])) {
                matched = this.singleNameSet;
            } else {
                matched = SetsKt.emptySet();
            }
        } else {
            matched = SetsKt.emptySet();
        }
        // When no name matched, the observer is not called at all.
        if (((Collection) matched).isEmpty()) {
            return;
        }
        this.observer.onNamesChanged(matched);
    }
}
