/*
 * Runnable with two jobs, chosen by the constructor used. Mode 1 walks count positions and gives
 * each source view and each target view its matching transition name. Mode 0 computes a diff
 * through EmptyArrays.computeDiff with a ListDiffCallback built on this runnable, then hands a
 * Callback2 that carries the result to host.c.execute.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class SharedElementRunnable
implements Runnable {
    public final int mode;
    public final int count;
    public final List sourceViews;
    public final List sourceNames;
    /**
     * Holds the callback in mode 0 and the target view list in mode 1.
     */
    public final Object targetViews;
    /**
     * Holds the host in mode 0 and the target name list in mode 1.
     */
    public final Object target;

    public SharedElementRunnable(androidx.recyclerview.widget.c host, List sourceViews, List sourceNames, int count, Runnable callback) {
        this.mode = 0;
        this.target = host;
        this.sourceViews = sourceViews;
        this.sourceNames = sourceNames;
        this.count = count;
        this.targetViews = callback;
    }

    public SharedElementRunnable(int count, ArrayList sourceViews, ArrayList sourceNames, ArrayList targetViews, ArrayList targetNames) {
        this.mode = 1;
        this.count = count;
        this.sourceViews = sourceViews;
        this.sourceNames = sourceNames;
        this.targetViews = targetViews;
        this.target = targetNames;
    }

    @Override
    public final void run() {
        int i;
        switch (this.mode) {
            default: {
                // All four lists must hold at least count entries, or get throws
                // IndexOutOfBoundsException.
                for (i = 0; i < this.count; ++i) {
                    View view = (View)this.sourceViews.get(i);
                    String name = (String)this.sourceNames.get(i);
                    WeakHashMap viewMap = ViewRegistry.viewMap;
                    ViewTransitionHelper.setTransitionName(view, name);
                    View targetView = (View)((ArrayList)this.targetViews).get(i);
                    String targetName = (String)((ArrayList)this.target).get(i);
                    ViewTransitionHelper.setTransitionName(targetView, targetName);
                }
                break;
            }
            case 0: {
                androidx.recyclerview.widget.e result = EmptyArrays.computeDiff(new ListDiffCallback(this), true);
                androidx.recyclerview.widget.c host = (androidx.recyclerview.widget.c)this.target;
                host.c.execute(new Callback2(4, this, false, result));
            }
        }
    }
}
